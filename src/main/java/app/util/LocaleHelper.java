package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language the app shows ("fa" or "en") and gives contexts whose resources use it.
 */
public class LocaleHelper {

    private static final String PREFERENCES = "Locale.Helper";
    private static final String SELECTED_LANGUAGE = "Selected.Language";

    /** A context for the stored language; the device's language until one is set. */
    public static Context onAttach(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static String getLanguage(Context context) {
        return preferences(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /** Stores the language and returns a context whose resources use it. */
    public static Context setLocale(Context context, String language) {
        preferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        return updateResources(context, language);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
