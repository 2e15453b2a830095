/*
 * Exposes the main-screen ViewModel's class name as a String key, statically or through
 * Provider.get.
 */
package com.welvalia.app.datashare.ui.main_screen;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityViewModelKey implements Provider<String> {
  public static String getKey() {

    // Fails with an exception on a null name; the constant name returned here never triggers it.
    return Preconditions.checkNotNullFromProvides(MainActivityViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
