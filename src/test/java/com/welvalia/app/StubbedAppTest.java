package com.welvalia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvalia.app.host.HostDevice;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.ObjectBoxHolder;
import app.util.TokenConfig;
import stubserver.StubServer;

/**
 * A test of the app as its process starts on the device, in the foreground, with the stub server
 * up; afterwards it closes the screens it started, as the process ends.
 */
public abstract class StubbedAppTest {

    protected android.app.Application app;
    protected StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostDevice.startProviders(app);
        HostDevice.reportForeground(app);
        HostDevice.connectNetwork(app);
        server = StubServer.start();
        server.configureApp();
    }

    @After
    public void endProcess() throws Exception {
        // Closed screens let the process lifecycle return to the background, and the next test's
        // process is not signed in: its screens keep the device's language.
        for (ActivityController<?> controller : started)
            controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.close();
        ObjectBoxHolder.getStore().close();
        TokenConfig.loEnabled = false;
    }

    /** Starts a screen as the device does for the intent (created, started, resumed). */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The shown view whose text is that text, under root; null when there is none. */
    protected static View findText(View root, String text) {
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
    protected static void tap(View root, String text) {
        View view = findText(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first view of type under view (itself included); null when there is none. */
    protected static <T extends View> T firstNow(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstNow(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The text of the TextView with that id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
