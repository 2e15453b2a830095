package com.welvalia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvalia.app.host.HostDevice;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.network.ServiceProvider;
import app.util.ObjectBoxHolder;
import app.util.TokenConfig;
import stubserver.StubServer;

/**
 * Starts the stub API server and the app's process as the device would, then ActivityMain as the
 * splash hands over to it, with the server settings a login gives: no ads unless a test asks.
 */
abstract class ScreensTestBase {
    StubServer stub;
    ActivityController<ActivityMain> controller;
    ActivityMain activity;

    @Before
    public void startStubAndProcess() throws Exception {
        stub = StubServer.start();
        stub.configureApp();
        HostDevice.startProviders(RuntimeEnvironment.getApplication());
        ServiceProvider.refreshHost();
        TokenConfig.authorizationHeader = "Bearer none";
        TokenConfig.loEnabled = false;
        TokenConfig.soaEnabled = false;
        TokenConfig.showAds = false;
        TokenConfig.cacheEnabled = false;
        TokenConfig.trackingEnabled = false;
        TokenConfig.retryDelay = 0;
        TokenConfig.openAppInterval = 0;
        TokenConfig.versionCode = 0;
    }

    @After
    public void stopAll() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The process goes to the background, as it does when its last screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ObjectBoxHolder.getStore().close();
        stub.close();
    }

    ActivityMain start(Intent intent) {
        controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Lets the app run, network threads for real time and the main looper, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment top() {
        return activity.backStack.get(activity.backStack.size() - 1).getFragment();
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** The shown view whose text is that text, under root; null when there is none. */
    static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing that text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View view = findText(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
