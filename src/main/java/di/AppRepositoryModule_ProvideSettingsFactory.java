package di;

import app.prefs.PreferenceStore;

import dagger.internal.Preconditions;

import repository.AppRepository;

/**
 * Provides the application's settings repository, built on the preference store.
 */
public final class AppRepositoryModule_ProvideSettingsFactory {
  public static AppRepository provideSettings(PreferenceStore store) {
    return Preconditions.checkNotNullFromProvides(new AppRepository(store));
  }
}
