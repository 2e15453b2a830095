/*
 * Feeds Firebase messages and tokens to the app's messaging service through HostDevice, and checks
 * the notifications it posts and where their taps lead. message builds a data bundle whose type
 * picks the behaviour. Type o opens a page in the app, m a store page and u a URI, while x shows
 * nothing. notifications reads back what the NotificationManager holds, and taps are checked
 * through their saved intents. A splash tap is followed by starting the splash and running until
 * it starts the next screen.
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
import android.os.Bundle;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.ActivitySplash;
import com.welvalia.app.R;
import com.welvalia.app.StubbedAppTest;
import com.welvalia.app.host.HostDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends StubbedAppTest {

    @Test
    public void pageMessageOpensThatAppAfterTheSplash() {
        // The extras JSON names the app to open, and smallIcon dollar is expected to appear as the
        // ic_dollar drawable.
        HostDevice.deliverMessage(message("o", "extras", "{\"applicationId\": 1, \"applicationName\": \"Notes\"}"));

        Notification notification = notifications().get(0);
        assertEquals(R.drawable.ic_dollar, notification.getSmallIcon().getResId());
        assertEquals("Notes is here", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), tap.getComponent().getClassName());

        // The splash hands over asynchronously, so the test runs the looper and threads until an
        // activity start is queued. It then checks that ActivityMain carries the app's id, name
        // and type application.
        start(ActivitySplash.class, tap);
        HostDevice.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = HostDevice.assertStarted(ActivityMain.class);
        assertEquals(1, main.getIntExtra("id", 0));
        assertEquals("Notes", main.getStringExtra("name"));
        assertEquals("application", main.getStringExtra("type"));
    }

    /**
     * Each page message keeps its own target while the earlier one is unopened: one without
     * extras opens the main page, and one whose icon can't be loaded still shows.
     */
    @Test
    public void eachPageMessageKeepsItsOwnTarget() {
        HostDevice.deliverMessage(message("o", "extras", "{\"applicationId\": 1, \"applicationName\": \"Notes\"}"));
        HostDevice.deliverMessage(message("o", "extras", "{\"applicationId\": 2, \"applicationName\": \"Flashlight\"}"));
        // Putting title after the defaults replaces the title. This message has no extras, so its
        // tap carries no applicationId.
        HostDevice.deliverMessage(message("o", "title", "Welcome"));
        Bundle brokenIcon = message("o", "extras", "{}");
        // The icon URL points at a missing file, and the notification must still be posted without
        // its image.
        brokenIcon.putString("icon", server.fileUrl("apk/missing.apk"));
        HostDevice.deliverMessage(brokenIcon);
        // Notifications with an icon URL are waited for rather than counted at once.
        HostDevice.runUntil(() -> notifications().size() == 4);

        // The app each tap opens; 0 is the main page.
        List<Integer> targets = new ArrayList<>();
        for (Notification shown : notifications()) {
            // getIntExtra gives 0 when the extra is absent, so both the title-only message and the
            // one with {} extras count as 0.
            targets.add(shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("applicationId", 0));
        }
        // Sorting makes the check independent of the order in which the notifications were posted.
        Collections.sort(targets);
        assertEquals(List.of(0, 0, 1, 2), targets);
    }

    @Test
    public void storeUriAndPayloadMessagesOpenTheirTargets() {
        Bundle store = message("m", "packageName", "com.example.notes");
        store.putString("icon", server.fileUrl("img/notes.png"));
        HostDevice.deliverMessage(store);
        HostDevice.runUntil(() -> notifications().size() == 1);
        Notification storeNotification = notifications().get(0);
        // This icon URL is served, so the notification gets a large icon, and its tap views the
        // Play listing for the packageName.
        assertNotNull(storeNotification.getLargeIcon());
        Intent storePage = shadowOf(storeNotification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, storePage.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", storePage.getDataString());

        // A u message has no icon to load, so it is checked right after delivery, which already
        // idled the main looper.
        HostDevice.deliverMessage(message("u", "uri", "tel:+15550100"));
        Intent dial = shadowOf(notifications().get(1).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());

        HostDevice.deliverMessage(message("x", "uri", "https://example.com"));
        assertEquals("a message of another type shows nothing", 2, notifications().size());

        Bundle payload = new Bundle();
        // The gcm.n keys give RemoteMessage a notification part rather than data alone. The app is
        // expected to show it as notification id 0, whose tap opens the splash flagged
        // fromNotification.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Hello");
        payload.putString("gcm.n.body", "News");
        HostDevice.deliverMessage(payload);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent splashIntent = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(splashIntent.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void newTokenReachesTheServer() {
        // The splash runs until it starts its next screen before the token arrives. The token is
        // then awaited on the server under the username kept in AppPreferences.
        start(ActivitySplash.class, null);
        HostDevice.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        HostDevice.deliverToken("token-42");
        String user = new AppPreferences(app).getUsername();
        HostDevice.runUntil(() -> "token-42".equals(server.fcmTokens.get(user)));
    }

    /**
     * Every message gets the same title, text and smallIcon. The extra key is put last, so a title
     * key replaces the default title.
     */
    private static Bundle message(String type, String key, String value) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("title", "Notes is here");
        data.putString("message", "Try it");
        data.putString("smallIcon", "dollar");
        data.putString(key, value);
        return data;
    }

    /**
     * Every notification the app has posted so far, read from the NotificationManager's shadow.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
