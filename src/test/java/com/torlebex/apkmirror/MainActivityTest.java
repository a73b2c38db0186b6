/*
 * Drives MainActivity under Robolectric through its launch, the result codes MergeService sends,
 * the run button, a configuration change and the file chooser. The result tests call
 * onActivityResult directly with request code 1, so they exercise the activity's handling of codes
 * 100, 200 and 300 without running the service. Each test builds its own activity with setup(),
 * which takes it to the resumed state.
 */
package com.torlebex.apkmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.torlebex.arscmerge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{

    /**
     * Reads the current text of a TextView by id; used for both the path field and the result
     * area.
     */
    private static String text(final MainActivity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Also the README's start command: the launcher intent of the manifest opens MainActivity.
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the packaged manifest, so this fails if the
        // manifest's launcher entry points to another activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TextView path = activity.findViewById(R.id.editText1);
        assertEquals("Path of the .apkm file", path.getHint().toString());
        assertEquals("Merge", text(activity, R.id.button));
        // Before any run the picker button shows and the progress bar is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void resultCodesDriveTheBarAndTheText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = activity.findViewById(R.id.progressBar);
        // Code 100 shows the bar.
        shadowOf(activity).callOnActivityResult(1, 100, new Intent());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(activity).callOnActivityResult(1, 200, new Intent().putExtra("result", "one\n"));
        shadowOf(activity).callOnActivityResult(1, 200, new Intent().putExtra("result", "two\n"));
        // A code other than 100, 200 or 300 is ignored, so "other\n" must not reach the result
        // view, while the two 200 results are appended in order rather than replaced.
        shadowOf(activity).callOnActivityResult(1, 42, new Intent().putExtra("result", "other\n"));
        assertEquals("one\ntwo\n", text(activity, R.id.textView1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Code 300 hides the bar again.
        shadowOf(activity).callOnActivityResult(1, 300, new Intent());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void runButtonClearsResultsAndStartsMergeWithThePath() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.editText1)).setText("/sdcard/app.apkm");
        ((TextView) activity.findViewById(R.id.textView1)).setText("old\n");
        // Clicking run must clear earlier results, show a "Merge" toast and start MergeService
        // with the field's text as the "zip" extra.
        activity.findViewById(R.id.button).performClick();
        assertEquals("", text(activity, R.id.textView1));
        assertEquals("Merge", ShadowToast.getTextOfLatestToast());
        // getNextStartedService gives the intent passed to startService, so this checks its
        // component and extra but does not run the service.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MergeService.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/app.apkm", started.getStringExtra("zip"));
    }

    @Test
    public void rotationKeepsPathResultsAndRunningBar() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.editText1)).setText("/sdcard/app.apkm");
        activity.findViewById(R.id.button).performClick();
        // Only a 200 is sent and no 300, so the bar still counts as running when the activity is
        // recreated.
        shadowOf(activity).callOnActivityResult(1, 200, new Intent().putExtra("result", "Merging\n"));
        // recreate() destroys and rebuilds the activity as a rotation does; the new instance must
        // get the path, the result text and the bar's visibility back from saved state.
        MainActivity rotated = controller.recreate().get();
        assertNotSame(activity, rotated);
        assertEquals("/sdcard/app.apkm", text(rotated, R.id.editText1));
        assertEquals("Merging\n", text(rotated, R.id.textView1));
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void chooserPutsThePickedApkmIntoThePathField() throws Exception {
        // The test expects the chooser to open on this external storage folder under Robolectric.
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage, "folder");
        assertTrue(folder.mkdirs());
        // A matching file, another extension, a hidden name and a file one folder down: the first
        // list must show "folder/" and "a.apkm" and leave out "notes.txt" and ".hidden.apkm".
        for (String name : new String[] {"a.apkm", "notes.txt", ".hidden.apkm", "folder/b.apkm"}) {
            assertTrue(new File(storage, name).createNewFile());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.select).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        assertTrue(items.contains("folder/"));
        assertTrue(items.contains("a.apkm"));
        assertFalse(items.contains("notes.txt"));
        assertFalse(items.contains(".hidden.apkm"));
        // Clicking a folder entry opens a new dialog for that folder, so the latest dialog is
        // fetched again before picking b.apkm.
        shadowOf(dialog).clickOnItem(items.indexOf("folder/"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("b.apkm"));
        assertEquals(new File(folder, "b.apkm").getPath(), text(activity, R.id.editText1));

        // Clicking the path field also opens a chooser, seen as a newer latest dialog than the one
        // just used.
        activity.findViewById(R.id.editText1).performClick();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
