package com.welvalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welvalia.app.host.HostDevice;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.util.AppInstaller;
import installer.InstallQueue;

/**
 * The store as a user starts it: the splash signs in with the stub server and hands over to
 * ActivityMain. Helpers find, tap and wait for what its screens show.
 */
public abstract class SignedInStoreTest extends StubbedAppTest {
    protected ActivityController<ActivityMain> main;

    /** Starts the app from its splash and returns ActivityMain once the sign-in hands over. */
    protected ActivityMain signIn() {
        // A new process holds no installer from an earlier one.
        ReflectionHelpers.setStaticField(AppInstaller.class, "instance", null);
        ReflectionHelpers.setStaticField(InstallQueue.class, "instance", null);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent next = started(ActivityMain.class);
        splash.pause().stop().destroy();
        main = Robolectric.buildActivity(ActivityMain.class, next).setup();
        return main.get();
    }

    @After
    public void closeMain() {
        if (main != null)
            main.pause().stop().destroy();
        // The permission is the package manager's static state, which outlives the test.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /** The next activity the app starts of the given class (others it starts are passed over). */
    protected Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        HostDevice.runUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The view of the screen on top, once it is a fragment of the given class. */
    protected View screen(Class<? extends Fragment> type) {
        HostDevice.runUntil(() -> type.isInstance(top()) && top().getView() != null);
        return top().getView();
    }

    private Fragment top() {
        List<Fragment> shown = main.get().getSupportFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Taps the row titled title and returns the screen of type it opens, once viewId shows. */
    protected View open(String title, Class<? extends Fragment> type, int viewId) {
        tap(title);
        View screen = screen(type);
        HostDevice.runUntil(() -> screen.findViewById(viewId).isShown());
        return screen;
    }

    /** The shown view of the main screen whose text is text, once there is one. */
    protected View find(String text) {
        View root = main.get().getWindow().getDecorView();
        HostDevice.runUntil(() -> findText(root, text) != null);
        return findText(root, text);
    }

    /** Taps the shown view whose text is text, as the user does. */
    protected void tap(String text) {
        find(text);
        tap(main.get().getWindow().getDecorView(), text);
    }

    /** The first view of type under root, once there is one. */
    protected static <T extends View> T first(View root, Class<T> type) {
        HostDevice.runUntil(() -> firstNow(root, type) != null);
        return firstNow(root, type);
    }
}
