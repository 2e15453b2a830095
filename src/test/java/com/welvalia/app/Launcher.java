package com.welvalia.app;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command's entry point (README: `mvn -q test-compile exec:exec@launch`): runs
 * {@link AppLaunch} under Robolectric, the app's host here. Native graphics, which the
 * screenshots need, exist for Robolectric 4.18.1's native runtime 1.0.19 only on x86_64 Linux.
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        Matcher app = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"")
                .matcher(Files.readString(Path.of("src/main/AndroidManifest.xml")));
        if (app.find()) {
            String name = app.group(1).startsWith(".") ? "com.welvalia.app" + app.group(1) : app.group(1);
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println(name + ", the manifest's application class, is not in the build yet (see src/build/excluded.txt).");
                System.exit(1);
            }
        }
        if (System.getProperty("robolectric.graphicsMode") == null) {
            boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
            System.setProperty("robolectric.graphicsMode", x86 ? "NATIVE" : "LEGACY");
        }
        Result result = JUnitCore.runClasses(AppLaunch.class);
        result.getFailures().forEach(f -> {
            System.out.println(f.getMessage());
            System.out.println(f.getTrace());
        });
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
