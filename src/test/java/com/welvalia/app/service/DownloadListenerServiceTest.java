/*
 * Runs a downloaded APK through the app, from DownloadManager completion to install, with
 * HostDevice playing the device. completeDownloads fetches the enqueued file and broadcasts its
 * completion, and completeInstalls answers the install session the app commits. The test's
 * EventBus subscribers collect the finished and failed events the app posts, in arrival order.
 * Whether the app is marked in front picks the path: straight to install, or through a
 * notification whose tap opens InstallActivity.
 */
package com.welvalia.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welvalia.app.Application;
import com.welvalia.app.InstallActivity;
import com.welvalia.app.StubbedAppTest;
import com.welvalia.app.host.HostDevice;
import com.welvalia.app.model.DownloadModel;
import com.welvalia.app.model.DownloadModelInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.util.AppDownloadHelper;
import app.util.AppInstaller;
import app.util.ObjectBoxHolder;
import events.DownloadFailedEvent;
import events.DownloadFinishedEvent;
import events.InstallStartRequestEvent;
import events.InstallSucceedRequestEvent;
import installer.InstallQueue;
import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class DownloadListenerServiceTest extends StubbedAppTest {

    private Box<DownloadModel> downloads;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        downloads = ObjectBoxHolder.getStore().boxFor(DownloadModel.class);
        // One process each: no installer or sticky event left from an earlier test.
        ReflectionHelpers.setStaticField(AppInstaller.class, "instance", null);
        ReflectionHelpers.setStaticField(InstallQueue.class, "instance", null);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
        Application.markBackground(); // no screen of the app is in front
    }

    @After
    public void tearDown() {
        // The default EventBus is shared, so a test instance left registered would keep receiving
        // the next tests' events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DownloadFinishedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(DownloadFailedEvent event) {
        events.add(event);
    }

    @Test
    public void downloadFinishedInTheForegroundIsInstalledAtOnce() throws Exception {
        Application.markForeground(); // as a screen of the app does while it is resumed
        long id = enqueue("com.example.notes", 3);

        // completeDownloads broadcasts DOWNLOAD_COMPLETE and idles the main looper, so the app has
        // handled the completion before the row is read.
        HostDevice.completeDownloads(app);
        DownloadModel row = downloads.query().equal(DownloadModelInfo.referenceIdProperty, id).build().findFirst();
        assertTrue(row.isCheck());
        assertTrue(row.getUri().endsWith("/com.example.notes-3.apk"));
        assertEquals(id, ((DownloadFinishedEvent) events.get(0)).downloadId);
        assertEquals("com.example.notes", EventBus.getDefault().getStickyEvent(InstallStartRequestEvent.class).packageName);

        // completeInstalls waits up to 5 seconds for the app to commit its session. It then
        // installs the package named in the APK's manifest, here com.example.notes.
        assertEquals(List.of("com.example.notes"), HostDevice.completeInstalls(app, 5000));
        assertNotNull(app.getPackageManager().getPackageInfo("com.example.notes", 0));
    }

    @Test
    public void downloadFinishedInTheBackgroundIsInstalledFromItsNotification() throws Exception {
        long id = enqueue("com.example.notes", 3);

        HostDevice.completeDownloads(app);
        // In the background nothing is posted on the EventBus; the finished download waits in a
        // notification instead.
        assertTrue(events.isEmpty());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("install", posted.get(0).getChannelId());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(InstallActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getLongExtra("referenceId", 0));

        // Creating InstallActivity from the tap's intent, which carries the DownloadManager id as
        // referenceId, leads to the same DownloadFinishedEvent and install as the foreground path.
        Robolectric.buildActivity(InstallActivity.class, tap).create();
        assertEquals(id, ((DownloadFinishedEvent) events.get(0)).downloadId);
        assertEquals(List.of("com.example.notes"), HostDevice.completeInstalls(app, 5000));
        assertEquals("com.example.notes", EventBus.getDefault().getStickyEvent(InstallSucceedRequestEvent.class).packageName);
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // completeDownloads marks a download STATUS_FAILED only when its fetch gets an HTTP error,
        // so the expected DownloadFailedEvent depends on this file not being served.
        long id = enqueue("com.example.gone", 9);
        HostDevice.completeDownloads(app);
        assertEquals(id, ((DownloadFailedEvent) events.get(0)).referenceId);
        // Exactly one event: the failure is not also reported as a finished download.
        assertEquals(1, events.size());
    }

    /** What ActivityMain.startDownload leaves: the file enqueued and its row stored. */
    private long enqueue(String packageName, int versionCode) {
        // For com.example.notes at version 3 this gives com.example.notes-3, fetched from
        // apk/com.example.notes-3.apk, the name the first test expects at the end of the row's
        // uri.
        String file = packageName + "-" + versionCode;
        long id = AppDownloadHelper.enqueueDownload(server.fileUrl("apk/" + file + ".apk"), packageName, file, versionCode, "apk");
        // The row is stored under the DownloadManager id as referenceId, the field the first test
        // later queries by.
        downloads.put(new DownloadModel(1, file, packageName, versionCode, id, "apk"));
        return id;
    }
}
