package com.torlebex.apkmirror;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import com.reandroid.apk.ApkBundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Merges the split APKs of the .apkm named by the "zip" extra into one APK beside it. It reports
 * through the "pendingIntent" extra: 100 on start, 200 with one "result" message, 300 at the end.
 */
public class MergeService extends IntentService
{

    public MergeService() {
        super("MergeService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        PendingIntent pi = intent.getParcelableExtra("pendingIntent");
        String zip = intent.getStringExtra("zip");
        send(pi, 100, null);
        try {
            send(pi, 200, "Merging " + zip + "\n");
            File splits = new File(getCacheDir(), "splits");
            File[] old = splits.listFiles();
            if (old != null) {
                for (File f : old) {
                    f.delete();
                }
            }
            splits.mkdirs();
            extractApks(new File(zip), splits);
            File out = new File(zip.replaceAll("\\.apkm$", "") + ".apk");
            try (ApkBundle bundle = new ApkBundle()) {
                bundle.loadApkDirectory(splits);
                bundle.mergeModules().writeApk(out);
            }
            send(pi, 200, "Written " + out.getPath() + "\n");
        } catch (Exception e) {
            send(pi, 200, e + "\n");
        }
        send(pi, 300, null);
    }

    // Copies the .apk entries of the bundle, by their base names, into the folder.
    private static void extractApks(final File zip, final File folder) throws Exception {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || !name.endsWith(".apk")) {
                    continue;
                }
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(new File(folder, name))) {
                    in.transferTo(out);
                }
            }
        }
    }

    private void send(final PendingIntent pi, final int code, final String result) {
        try {
            pi.send(this, code, new Intent().putExtra("result", result));
        } catch (PendingIntent.CanceledException e) {
            // The activity that asked is gone: nobody is left to tell.
        }
    }
}
