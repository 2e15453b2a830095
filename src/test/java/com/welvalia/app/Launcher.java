package com.welvalia.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command's entry point (README: `mvn -q test-compile exec:exec@launch`): runs
 * {@link AppLaunch} under Robolectric, the app's host here, with native graphics for the
 * screenshots (the libandroid_runtime that android-all 15 carries for x86_64 and Arm Linux).
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        if (System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(AppLaunch.class);
        result.getFailures().forEach(f -> {
            System.out.println(f.getMessage());
            System.out.println(f.getTrace());
        });
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
