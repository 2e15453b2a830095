/*
 * Holds small launch-time helpers: a persistent launch counter in the "PREF" file, a dp-to-pixel
 * conversion, and a package key that for one test package name depends on the screen width.
 * getPackageVariant calls getPackageKey repeatedly, and each call for that package rewrites the
 * shared adjustedWidth field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.welvalia.app.Application;

public class LaunchHelper {
    private static int baseWidth;
    public static long timestamp;
    private static int adjustedWidth;


    public static void incrementLaunchCounter() {
        SharedPreferences pref = Application.getInstance().getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // The counter starts at 0, so the first call stores 1.
        int counter = pref.getInt("COUNTER", 0);
        pref.edit().putInt("COUNTER", ++counter).apply();
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 1.5 dp at
        // density 3 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    // Derives a step value over the length of the package key, then returns the key for that step.
    static String getPackageVariant(Context context) {
        // Trace: 12 becomes 18 on the first pass and falls to the default 2; from 2 it becomes 8
        // and again 2. So the result uses step 2 unless the key is three characters or shorter,
        // which skips the loop and keeps 12.
        int last = 12;
        for (int i = 3; i < getPackageKey(context, 40).length(); i++) {
            if (last % 4 == 3) {
                last++;
            }
            last += 6;
            switch (last) {
                case 1:
                    last = 12;
                    break;
                case 2:
                    last = 13;
                    break;
                case 3:
                    last = 15;
                    break;
                case 4:
                    last = 8;
                    break;
                default:
                    last = 2;
                    break;
            }
        }
        return getPackageKey(context, last);
    }

    public static String getPackageKey(Context context, int step) {
        String packageName = context.getPackageName();
        if (packageName.equals("com.test.conf")) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // With a 1080-pixel width, step 2 and baseWidth 0, this stores 1082 and returns
            // "com.test.conf1082".
            adjustedWidth = size.x + step;
            return "com.test.conf" + (adjustedWidth - baseWidth);
        } else
            return packageName;
    }

}
