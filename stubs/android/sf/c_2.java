// Stand-in for an unidentified library class, called by its obfuscated name sf.c_2 as
// sf.c_2.a(Activity, packageName, ViewGroup) once the main screen has started (ActivityMain). No
// library matching it could be identified, so this plain stand-in only lets the code run: it takes
// the call and does nothing.
package sf;

import android.app.Activity;
import android.view.ViewGroup;

public class c_2 {

    public static void a(Activity activity, String packageName, ViewGroup container) {
    }
}
