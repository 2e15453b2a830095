/*
 * Robolectric tests of the splash activity against the stub API server, using the server, app and
 * start members inherited from StubbedAppTest. Each test starts the splash and lets the app run
 * with HostDevice.runUntil until a view turns visible or an activity is requested. It then checks
 * the stored preferences, the token settings or the next intent. Together they cover guest
 * registration followed by login, trying hosts when nothing answers, and the update screen.
 */
package com.welvalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvalia.app.host.HostDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

import app.network.ServiceProvider;
import app.network.TokenGenerator;
import app.util.AppPreferences;
import app.util.TokenConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest extends StubbedAppTest {

    @Test
    public void registersAGuestThenLogsInWithTheStoredCredentials() {
        // On the first start exactly one guest is registered, its stored password matches the
        // server's record, and the token settings are taken from the server's config.
        Intent main = startSplashUntilMain();
        assertEquals(1, server.users.size());
        AppPreferences prefs = new AppPreferences(app);
        assertTrue(prefs.isRegistered());
        assertEquals(server.users.get(prefs.getUsername()), prefs.getPassword());
        assertTrue(TokenConfig.authorizationHeader.startsWith("Bearer "));
        assertEquals(server.config().getAsJsonObject("settings").get("ic_ioa").getAsInt(), TokenConfig.openAppInterval);
        assertTrue(TokenConfig.loEnabled);
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());

        // With credentials now stored, this start must log in rather than register again.
        startSplashUntilMain();
        assertEquals("the second start logs in instead of registering", 1, server.users.size());
    }

    @Test
    public void triesFiveHostsThenOffersRetry() throws Exception {
        // Binding a free port and closing it at once leaves the stub address pointing where
        // nothing listens, so every request is refused.
        server.close();
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("stub.address", "127.0.0.1:" + closed.getLocalPort());
        }
        ActivitySplash splash = startSplash();
        View retry = splash.findViewById(R.id.button);
        HostDevice.runUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        // The interceptor's last host, built from the server id and 5, shows all five hosts were
        // tried.
        Object hosts = ReflectionHelpers.getStaticField(ServiceProvider.class, "hostInterceptor");
        assertEquals("z" + TokenGenerator.hostHash(AppPreferences.getServerId() + 5) + ".xyz",
                ReflectionHelpers.getField(hosts, "host"));

        // A fresh configured server lets Retry bring back the progress bar and reach an activity.
        server = StubServer.start();
        server.configureApp();
        retry.performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        HostDevice.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        HostDevice.assertStarted(ActivityMain.class);
    }

    @Test
    public void outdatedVersionShowsTheUpdateState() {
        // Raising outdatedBelow puts the app in the update state, so no user is registered.
        server.config().addProperty("outdatedBelow", 1000);
        ActivitySplash splash = startSplash();
        TextView button = splash.findViewById(R.id.button);
        HostDevice.runUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(server.config().get("outdatedMessage").getAsString(),
                ((TextView) splash.findViewById(R.id.text)).getText().toString());
        assertEquals(0, server.users.size());

        button.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    private ActivitySplash startSplash() {
        return start(ActivitySplash.class, null);
    }

    /**
     * Taking the started intent off the queue means a later start sees only its own request.
     */
    private Intent startSplashUntilMain() {
        startSplash();
        HostDevice.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
