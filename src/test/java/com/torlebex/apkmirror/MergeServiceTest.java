/*
 * Runs MergeService synchronously on .apkm files built from test APKs and checks both the codes it
 * sends and the merged APK. Each send goes through a broadcast PendingIntent to a receiver that
 * records the code and forwards it to a fresh MainActivity, so the activity's result text can be
 * asserted too. Broadcasts are delivered only when the main looper is idled, after onHandleIntent
 * returns.
 */
package com.torlebex.apkmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.reandroid.apk.ApkModule;
import com.torlebex.arscmerge.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MergeServiceTest
{

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Result codes in the order the receiver saw them, across every merge call in one test.
     */
    private final List<Integer> codes = new ArrayList<>();

    /**
     * Runs MergeService on the path as the run button starts it, and hands what it sends on to
     * MainActivity; createPendingResult gives no PendingIntent under Robolectric, so a broadcast
     * one stands in. Gives the activity's result text.
     */
    private String merge(final String path) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent data) {
                codes.add(getResultCode());
                shadowOf(activity).callOnActivityResult(1, getResultCode(), data);
            }
        }, new IntentFilter("merge"), Context.RECEIVER_NOT_EXPORTED);
        PendingIntent pi = PendingIntent.getBroadcast(app, 0,
                new Intent("merge").setPackage(app.getPackageName()), PendingIntent.FLAG_MUTABLE);
        Intent intent = new Intent(app, MergeService.class).putExtra("zip", path).putExtra("pendingIntent", pi);
        // onHandleIntent is called directly on the created service instead of through
        // startService, so it runs on the test thread and has finished before the looper idles.
        Robolectric.buildService(MergeService.class, intent).create().get().onHandleIntent(intent);
        // Delivers the queued broadcasts; without this codes stays empty and the text is
        // unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
    }

    // An .apkm of the test APKs that the build links from src/test/apkm.
    private File bundle(final String name, final String... apks) throws Exception {
        // The bundle holds an empty info.json entry and the named APKs at top level; the service
        // skips info.json because its name does not end in .apk.
        File apkm = tmp.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apkm))) {
            zip.putNextEntry(new ZipEntry("info.json"));
            for (String apk : apks) {
                zip.putNextEntry(new ZipEntry(apk));
                // Reads from target/test-apkm, so the build must have put the test APKs there
                // before the tests run.
                Files.copy(new File("target/test-apkm", apk).toPath(), zip);
            }
        }
        return apkm;
    }

    private static Set<String> helloValues(final File apk) throws Exception {
        Set<String> values = new HashSet<>();
        try (ApkModule module = ApkModule.loadApkFile(apk)) {
            // A null split attribute shows the output is a standalone APK and not one of the
            // splits copied through.
            assertNull(module.getAndroidManifest().getSplit());
            // Collects every value of the string resource hello across its configurations; the
            // German split adds "Hallo" to "Hello".
            module.getTableBlock().getResource("test.bundle", "string", "hello").getStringValues()
                    .forEachRemaining(values::add);
        }
        return values;
    }

    @Test
    public void mergesTheSplitsIntoOneApkBesideTheBundle() throws Exception {
        File apkm = bundle("app.apkm", "base.apk", "split_config.de.apk");
        String results = merge(apkm.getPath());
        File apk = new File(tmp.getRoot(), "app.apk");
        // Only the first and last codes are fixed here; the number of 200 messages in between is
        // not checked.
        assertEquals(100, (int) codes.get(0));
        assertEquals(300, (int) codes.get(codes.size() - 1));
        assertTrue(results, results.contains("app.apkm") && results.endsWith("Written " + apk.getPath() + "\n"));
        assertEquals(Set.of("Hello", "Hallo"), helloValues(apk));
    }

    @Test
    public void anEarlierRunsSplitsDoNotMixIn() throws Exception {
        merge(bundle("app.apkm", "base.apk", "split_config.de.apk").getPath());
        // Both runs share the cache folder "splits"; the service empties it first, so this merge
        // must not pick up split_config.de.apk from the run before.
        merge(bundle("plain.apkm", "base.apk").getPath());
        assertEquals(Set.of("Hello"), helloValues(new File(tmp.getRoot(), "plain.apk")));
    }

    @Test
    public void anEmptyPathReportsTheErrorAndEnds() {
        // An empty path makes the merge throw inside the try, so exactly two 200 messages arrive,
        // "Merging" and the exception's text, followed by 300.
        String results = merge("");
        assertEquals(List.of(100, 200, 200, 300), codes);
        assertFalse(results.contains("Written"));
        assertTrue(results, results.contains("Exception"));
    }
}
