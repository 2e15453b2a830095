package com.welvalia.app.datashare.ui.splash;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashViewModelNameProvider implements Provider<String> {
  public static String getViewModelName() {
    // Passes the full class name from SplashViewModelName to Preconditions.checkNotNullFromProvides unchanged.
    return Preconditions.checkNotNullFromProvides(SplashViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getViewModelName();
  }
}
