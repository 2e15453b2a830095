package di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

/**
 * Provides the preferences file the data-share screens keep their state in.
 */
public final class PreferenceModule_ProvideSharedPreferencesFactory {
  private static final String PREFERENCES_NAME = "datashare_preferences";

  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
  }
}
