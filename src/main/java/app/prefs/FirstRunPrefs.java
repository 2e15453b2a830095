package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The instant-games first-run flag, kept in its own preferences file.
 */
public class FirstRunPrefs {

    private final SharedPreferences prefs;

    public FirstRunPrefs(Context context) {
        prefs = context.getSharedPreferences("FIRST_RUN", Context.MODE_PRIVATE);
    }

    public void setValue(Boolean value) {
        prefs.edit().putBoolean("isFirstRun", value).apply();
    }
}
