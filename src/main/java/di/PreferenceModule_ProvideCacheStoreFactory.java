package di;

import android.content.SharedPreferences;

import app.prefs.PreferenceStore;

import dagger.internal.Preconditions;

/**
 * Provides the preference store over the given preferences.
 */
public final class PreferenceModule_ProvideCacheStoreFactory {
  public static PreferenceStore provideCacheStore(SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(new PreferenceStore(preferences));
  }
}
