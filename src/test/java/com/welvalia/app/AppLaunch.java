package com.welvalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.welvalia.app.host.HostDevice;

import stubserver.StubServer;

/**
 * The app under its host, for a person to walk through (run by {@link Launcher}; not a test, and
 * Surefire's includes don't match it). Starts the manifest's launcher activity, keeps the main
 * looper running, plays the device's part (starts the activities the app asks for, runs the
 * DownloadManager and the package installer through {@link HostDevice}), prints the visible
 * screen and saves it as target/screenshots/NAME.png, and takes actions from standard input:
 * <pre>
 *   tap ID|TEXT        click the view with that id name, or the one showing that text
 *   type ID TEXT       put text into an edit field
 *   enter ID           press the keyboard's action key (search, done...) in an edit field
 *   rate ID STARS      give that many stars on a rating bar, as a finger does
 *   back               press back
 *   menu ID            choose an options-menu item
 *   wait MS            let the app run for MS milliseconds
 *   tree               print the screen again
 *   shot [NAME]        save a screenshot
 *   stub up|down       start or stop the stub API server
 *   push KEY=VALUE...  Firebase delivers a message with that data (values run to the next
 *                      KEY=; e.g. push type=o title=New message=Try it extras={"applicationId": 1})
 *   token TOKEN        Firebase hands the app a new registration token
 *   notifications      list the notifications the app posted
 *   open N             tap notification N of that list
 *   allow installs     the user lets the app install apps, in the settings screen the app opened
 *   device ACTION      the device and the peer phone of the data share ({@link
 *                      com.welvalia.app.datashare.DeviceHost#act}): peer NAME, owner, client,
 *                      lost, file NAME, allow
 *   quit
 * </pre>
 * The stub API server (stubs/server) runs from the start, pointed at by its system properties,
 * unless the environment variable STUB is "down": then stub.address names a port where nothing
 * listens until `stub up`. The environment variable APPS ("PACKAGE:VERSIONCODE ...") names apps
 * already on the device when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.welvalia.app.datashare.WifiDirectRadio.class)
public class AppLaunch {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private android.app.Application app;
    private StubServer stub;
    private long ticks;
    private android.widget.Toast lastToast;

    @Test
    public void run() throws Exception {
        if (!"down".equals(System.getenv("STUB"))) {
            stubUp();
        } else {
            // No server: the setting names a loopback port where nothing listens, so the app's
            // requests are refused until `stub up` starts one in its place.
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                System.setProperty("stub.address", closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort());
            }
        }
        app = RuntimeEnvironment.getApplication();
        HostDevice.startProviders(app);
        HostDevice.reportForeground(app);
        HostDevice.connectNetwork(app);
        for (String installed : System.getenv().getOrDefault("APPS", "").split("\\s+")) {
            String[] nameAndVersion = installed.split(":");
            if (nameAndVersion.length == 2) {
                HostDevice.installLaunchable(nameAndVersion[0], Long.parseLong(nameAndVersion[1]));
                System.out.println("[host] on the device: " + installed);
            }
        }
        com.welvalia.app.datashare.DeviceHost.prepareStorage();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        start(new Intent(main).setClassName(app, launchers.get(0).activityInfo.name));
        pump(2000);
        show("launch");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (!stack.isEmpty()) {
            if (!in.ready()) {
                pump(100);
                continue;
            }
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) {
                break;
            }
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                execute(line.trim().split("\\s+", 3));
            }
        }
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        if (stub != null) {
            stub.close();
        }
    }

    private void stubUp() throws Exception {
        stub = StubServer.start();
        stub.configureApp();
        System.out.println("[host] stub API server at " + stub.apiUrl());
    }

    private void execute(String[] words) throws Exception {
        Activity top = top();
        switch (words[0]) {
            case "tap" -> {
                View view = find(String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)));
                while (view != null && !view.isClickable() && view.getParent() instanceof View parent) {
                    view = parent;
                }
                if (view == null) {
                    System.out.println("No such view on screen.");
                    return;
                }
                view.performClick();
            }
            case "type" -> {
                View view = words.length > 2 ? find(words[1]) : null;
                if (!(view instanceof EditText edit)) {
                    System.out.println("No such edit field on screen.");
                    return;
                }
                edit.setText(words[2]);
            }
            case "enter" -> {
                if (!(find(words.length > 1 ? words[1] : "") instanceof EditText edit)) {
                    System.out.println("No such edit field on screen.");
                    return;
                }
                edit.onEditorAction(edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            }
            case "rate" -> {
                if (!(words.length > 2 && find(words[1]) instanceof RatingBar bar)) {
                    System.out.println("No such rating bar on screen.");
                    return;
                }
                // A finger lifted on the middle of the STARS-th star, counted from the right in a
                // right-to-left layout.
                float star = (Integer.parseInt(words[2]) - 0.5f) / bar.getNumStars();
                if (bar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    star = 1 - star;
                }
                float x = bar.getPaddingLeft() + star * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
                long now = SystemClock.uptimeMillis();
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
            }
            case "back" -> top.onBackPressed();
            case "rotate" -> HostDevice.rotate(stack.peek());
            case "menu" -> shadowOf(top).clickMenuItem(id(words[1]));
            case "wait" -> pump(Long.parseLong(words[1]));
            case "device" -> com.welvalia.app.datashare.DeviceHost.act(top, words);
            case "push" -> {
                Bundle data = new Bundle();
                Matcher pair = Pattern.compile("(\\w[\\w.]*)=(.*?)(?=\\s+\\w[\\w.]*=|$)")
                        .matcher(words.length > 1 ? String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)) : "");
                while (pair.find()) {
                    data.putString(pair.group(1), pair.group(2));
                }
                HostDevice.deliverMessage(data);
            }
            case "token" -> HostDevice.deliverToken(words[1]);
            case "notifications", "open" -> {
                List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                if (words[0].equals("open")) {
                    try {
                        posted.get(Integer.parseInt(words[1]) - 1).contentIntent.send();
                    } catch (android.app.PendingIntent.CanceledException e) {
                        System.out.println("Notification " + words[1] + " did nothing: its intent was already used.");
                        return;
                    }
                } else {
                    for (int i = 0; i < posted.size(); i++) {
                        Bundle extras = posted.get(i).extras;
                        System.out.println((i + 1) + ". " + extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT));
                    }
                    return;
                }
            }
            case "allow" -> {
                shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            }
            case "stub" -> {
                if (words.length > 1 && words[1].equals("up") && stub == null) {
                    stubUp();
                } else if (words.length > 1 && words[1].equals("down") && stub != null) {
                    stub.close();
                    stub = null;
                    System.out.println("[host] stub API server stopped");
                }
                return;
            }
            case "tree" -> {
                show(null);
                return;
            }
            case "shot" -> {
                screenshot(words.length > 1 ? words[1] : "screen");
                return;
            }
            default -> {
                System.out.println("Actions: tap ID|TEXT, type ID TEXT, enter ID, rate ID STARS, back, rotate, menu ID, wait MS, tree, shot [NAME], stub up|down, allow installs, push KEY=VALUE..., token TOKEN, notifications, open N, device ..., quit");
                return;
            }
        }
        pump(500);
        show("screen");
    }

    /**
     * Lets the app run: background threads for real time, the main looper for as long; once a
     * second the device finishes the downloads and installs the app has handed it.
     */
    private void pump(long millis) throws Exception {
        for (long done = 0; done < millis && !stack.isEmpty(); done += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            hostActivities();
            if (++ticks % 20 == 0) {
                for (long id : HostDevice.completeDownloads(app)) {
                    System.out.println("[host] download " + id + " finished");
                }
                for (String installed : HostDevice.completeInstalls(app, 0)) {
                    System.out.println("[host] installed " + installed + ", version "
                            + app.getPackageManager().getPackageInfo(installed, 0).getLongVersionCode());
                }
            }
        }
    }

    /** Starts what the app asked to start and closes what it finished, as the device would. */
    private void hostActivities() throws ClassNotFoundException {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("[host] would hand to another app: " + next);
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.pop().pause().stop().destroy();
                }
            }
            start(next);
        }
        ActivityController<? extends Activity> top = stack.peek();
        for (var it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                (controller == top ? controller.pause().stop() : controller).destroy();
            }
        }
        if (!stack.isEmpty() && stack.peek() != top) {
            stack.peek().restart().resume();
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        System.out.println("[host] starting " + type.getSimpleName());
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    private Activity top() {
        return stack.peek().get();
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** The view with that id name, else the first visible one whose text is that text. */
    private View find(String target) {
        for (View root : roots()) {
            int id = id(target);
            View view = id != 0 ? root.findViewById(id) : null;
            if (view == null) {
                view = findText(root, target);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView t && t.getText().toString().trim().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A showing dialog first, then the top activity's window. */
    private List<View> roots() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = stack.isEmpty() ? null : top().getWindow().getDecorView();
        if (dialog != null && dialog.isShowing()) {
            return decor == null ? List.of(dialog.getWindow().getDecorView()) : List.of(dialog.getWindow().getDecorView(), decor);
        }
        return decor == null ? List.of() : List.of(decor);
    }

    private void show(String shot) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("[host] no activity is showing.");
            return;
        }
        System.out.println("== " + top().getClass().getName());
        for (View root : roots()) {
            print(root, "");
        }
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (shot != null) {
            screenshot(shot);
        }
    }

    private void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(app.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // An id made in code has no name.
            }
        }
        if (view instanceof TextView t && t.getText().length() > 0) {
            line.append(" \"").append(t.getText().toString().replace('\n', ' ')).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void screenshot(String name) {
        View root = top().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("[screenshot] " + file.getPath());
        } catch (Exception | LinkageError e) {
            System.out.println("[screenshot] not saved: " + e);
        }
    }
}
