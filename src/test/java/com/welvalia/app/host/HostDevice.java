package com.welvalia.app.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.util.Pair;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.welvalia.app.service.MyFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.network.HttpClientFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays the device's part around the app under Robolectric: the process state the system
 * reports, the DownloadManager service, the package installer and Firebase's message delivery.
 * The app's own code does everything else.
 */
public final class HostDevice {

    private HostDevice() {
    }

    /**
     * Creates the content providers the app's manifest declares, as the system does when the
     * app's process starts (Robolectric leaves them out): Firebase's start-up, the process
     * lifecycle and the file provider. A new process holds no FirebaseApp from an earlier one.
     * The DownloadManager's ids are rows of the system's download provider, which start at 1.
     */
    public static void startProviders(Context context) throws Exception {
        FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : app.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    /** Reports the app's process as in the foreground, as the system does while it shows a screen. */
    public static void reportForeground(Context context) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), Process.myPid(), new String[]{context.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /**
     * Fetches every download the app enqueued and that is not finished yet from its URL, with the
     * request's headers, into its destination file, marks it successful (failed on an HTTP error)
     * and broadcasts DOWNLOAD_COMPLETE for it. Returns the DownloadManager ids finished.
     */
    public static List<Long> completeDownloads(Context context) throws IOException {
        Map<Long, DownloadManager.Request> requests =
                ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        OkHttpClient client = new HttpClientFactory().builder().build();
        List<Long> finished = new ArrayList<>();
        for (Map.Entry<Long, DownloadManager.Request> entry : new ArrayList<>(requests.entrySet())) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(entry.getValue());
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL
                    || request.getStatus() == DownloadManager.STATUS_FAILED)
                continue;
            Request.Builder get = new Request.Builder().url(request.getUri().toString());
            for (Pair<String, String> header : request.getRequestHeaders()) {
                if (header.second != null)
                    get.header(header.first, header.second);
            }
            try (Response response = client.newCall(get.build()).execute()) {
                if (response.isSuccessful()) {
                    byte[] bytes = response.body().bytes();
                    File destination = new File(request.getDestination().getPath());
                    destination.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(destination)) {
                        out.write(bytes);
                    }
                    request.setTotalSize(bytes.length);
                    request.setBytesSoFar(bytes.length);
                    request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                } else {
                    request.setStatus(DownloadManager.STATUS_FAILED);
                }
            }
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(context.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, entry.getKey()));
            finished.add(entry.getKey());
        }
        idle();
        return finished;
    }

    /**
     * Waits up to timeoutMillis (0: looks once) for the app to commit install sessions, then installs each
     * session's package (named by its APK's manifest) and answers the app's status receiver as
     * the system installer does. Returns the packages installed.
     */
    public static List<String> completeInstalls(Context context, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        List<HostPackageSession> sessions = new ArrayList<>();
        do {
            idle();
            synchronized (HostPackageSession.committed) {
                sessions.addAll(HostPackageSession.committed);
                HostPackageSession.committed.clear();
            }
            if (sessions.isEmpty())
                Thread.sleep(10);
        } while (sessions.isEmpty() && System.currentTimeMillis() < end);
        List<String> installed = new ArrayList<>();
        for (HostPackageSession session : sessions) {
            Intent status = new Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, session.sessionId());
            PackageInfo info = null;
            for (ByteArrayOutputStream apk : session.files.values()) {
                info = info != null ? info : readManifest(apk.toByteArray());
            }
            if (info == null) {
                status.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_INVALID)
                        .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "No readable AndroidManifest.xml");
            } else {
                shadowOf(context.getPackageManager()).installPackage(info);
                status.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                        .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, info.packageName);
                installed.add(info.packageName);
            }
            session.statusReceiver.sendIntent(context, 0, status, null, null);
        }
        idle();
        return installed;
    }

    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    private static final Pattern VERSION_CODE = Pattern.compile("versionCode=\"(\\d+)\"");

    /** The package an APK declares in its (text) AndroidManifest.xml; null when it has none. */
    private static PackageInfo readManifest(byte[] apk) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(apk))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.getName().equals("AndroidManifest.xml"))
                    continue;
                String manifest = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                Matcher packageName = PACKAGE.matcher(manifest);
                if (!packageName.find())
                    return null;
                Matcher versionCode = VERSION_CODE.matcher(manifest);
                return packageInfo(packageName.group(1), versionCode.find() ? Long.parseLong(versionCode.group(1)) : 1);
            }
        }
        return null;
    }

    /** The package manager's record of a package of that version code. */
    private static PackageInfo packageInfo(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        return info;
    }

    /** Puts a launchable package on the device, as an install from elsewhere would. */
    public static void installLaunchable(String packageName, long versionCode) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(packageInfo(packageName, versionCode));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addActivityIfNotPresent(launcher);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
    }

    /** Reports the active network as connected Wi-Fi that reaches the internet, as a phone on Wi-Fi does. */
    public static void connectNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** The next screen the app asked to start, which must be of the given class. */
    public static Intent assertStarted(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Turns the phone between portrait and landscape. The activity is built again, as Android
     * does, and shown.
     */
    public static <T extends Activity> ActivityController<T> rotate(ActivityController<T> screen) {
        RuntimeEnvironment.setQualifiers(screen.get().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? "+port" : "+land");
        return screen.configurationChange().visible();
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app run, its main looper and its threads, until the condition holds; fails after
     * 15 seconds.
     */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Hands the app's messaging service a message, as Firebase delivers one. */
    public static void deliverMessage(Bundle message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));
        idle();
    }

    /** Hands the app's messaging service a new registration token, as Firebase does. */
    public static void deliverToken(String token) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
    }
}
