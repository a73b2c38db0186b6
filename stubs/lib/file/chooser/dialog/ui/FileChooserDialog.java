/*
 * Stand-in for the outside file-chooser library (lib.file.chooser.dialog), which no registry
 * serves: only the members MainActivity calls, built on the platform's AlertDialog.
 */
package lib.file.chooser.dialog.ui;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one folder: an entry up to the parent, the sub-folders, then the files that pass the
 * filter. A folder opens in its place; a file closes the dialog and goes to the listener.
 */
public class FileChooserDialog
{

    public interface OnChosenListener
    {
        void onChosen(String path, File file);
    }

    private Activity activity;
    private boolean dirOnly;
    private boolean allowHidden;
    private String[] extensions = {};
    private File folder;
    private OnChosenListener listener;
    private AlertDialog dialog;

    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    public void setFilter(final boolean dirOnly, final boolean allowHidden, final String... extensions) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.extensions = extensions;
    }

    public void setStartPath(final String path) {
        folder = new File(path);
    }

    public void setOnChosenListener(final OnChosenListener listener) {
        this.listener = listener;
    }

    public void build() {
        final List<File> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add("..");
        }
        File[] children = folder.listFiles();
        if (children == null) {
            children = new File[0];
        }
        Arrays.sort(children);
        for (boolean dirs : new boolean[] {true, false}) {
            for (File child : children) {
                if (child.isDirectory() == dirs && shown(child)) {
                    entries.add(child);
                    names.add(dirs ? child.getName() + "/" : child.getName());
                }
            }
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(folder.getPath())
                .setItems(names.toArray(new String[0]), (d, which) -> {
                    File chosen = entries.get(which);
                    if (chosen.isDirectory()) {
                        folder = chosen;
                        build();
                        show();
                    } else {
                        listener.onChosen(chosen.getPath(), chosen);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    private boolean shown(final File file) {
        if (file.getName().startsWith(".") && !allowHidden) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        if (dirOnly) {
            return false;
        }
        for (String extension : extensions) {
            if (file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return extensions.length == 0;
    }
}
