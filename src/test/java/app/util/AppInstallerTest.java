/*
 * Robolectric tests that drive AppInstaller.installFile with files built during the test: a bundle
 * of APKs, a file of unknown type and an APK without a manifest. Results are read from sticky
 * EventBus events, the latest toast, and HostDevice.completeInstalls, which lists the packages
 * whose installs finished. The helpers write small zips whose single entry holds a minimal
 * manifest or other text.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welvalia.app.R;
import com.welvalia.app.host.HostDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import events.InstallFailedRequestEvent;
import events.InstallSucceedRequestEvent;
import installer.InstallQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInstallerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both singletons are reset by reflection, so each test builds a fresh installer and queue
        // for its own context, with no state left by an earlier test.
        ReflectionHelpers.setStaticField(AppInstaller.class, "instance", null);
        ReflectionHelpers.setStaticField(InstallQueue.class, "instance", null);
        // Sticky events outlive a test; clearing them keeps an earlier result from satisfying
        // these assertions.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void bundleGivesAllItsApksToOneSession() throws Exception {
        File apks = new File(context.getExternalFilesDir(null), "org.sample.maps-7.apks");
        // One APK-shaped zip holding only a manifest for org.sample.maps, reused as the content of
        // each bundle entry.
        byte[] base = zip("AndroidManifest.xml", manifest("org.sample.maps"));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apks))) {
            // Two .apk entries and one non-APK entry; a single install of the bundle's package is
            // expected.
            for (String name : new String[]{"base.apk", "split_config.en.apk", "icon.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(base);
            }
        }
        AppInstaller.getInstance(context).installFile(apks, "org.sample.maps", 7, "apks");

        // Exactly one package, the bundle's, must have finished installing.
        assertEquals(List.of("org.sample.maps"), HostDevice.completeInstalls(context, 5000));
        assertEquals("org.sample.maps", EventBus.getDefault().getStickyEvent(InstallSucceedRequestEvent.class).packageName);
    }

    @Test
    public void unknownFileOrUnreadableApkFails() throws Exception {
        File other = new File(context.getExternalFilesDir(null), "org.sample.x-1.bin");
        write(other, new byte[]{1});
        // With the unknown type bin, the failure event and the install_canceled toast must already
        // be there when the call returns, without waiting for any session.
        AppInstaller.getInstance(context).installFile(other, "org.sample.x", 1, "bin");
        assertEquals("org.sample.x", EventBus.getDefault().getStickyEvent(InstallFailedRequestEvent.class).packageName);
        assertEquals(context.getString(R.string.install_canceled), ShadowToast.getTextOfLatestToast());

        // Cleared so the failure event read below is the broken APK's, not the bin file's.
        EventBus.getDefault().removeAllStickyEvents();
        File broken = new File(context.getExternalFilesDir(null), "org.sample.y-1.apk");
        // An APK with no AndroidManifest.xml, which the installer cannot read.
        write(broken, zip("classes.dex", "x"));
        AppInstaller.getInstance(context).installFile(broken, "org.sample.y", 1, "apk");
        assertEquals(List.of(), HostDevice.completeInstalls(context, 5000));
        // This failure event names check_all, not the requested package.
        assertEquals("check_all", EventBus.getDefault().getStickyEvent(InstallFailedRequestEvent.class).packageName);
        try {
            // getPackageInfo throwing NameNotFoundException shows the package was never installed.
            context.getPackageManager().getPackageInfo("org.sample.y", 0);
            throw new AssertionError("installed");
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }

    /**
     * Minimal manifest text with the given package and version code 3, stored as plain text.
     */
    static String manifest(String packageName) {
        return "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"3\"/>";
    }

    /**
     * Builds a zip in memory with one entry of the given name holding content as UTF-8; the stream
     * is closed before toByteArray so the zip's central directory is written.
     */
    static byte[] zip(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static void write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
