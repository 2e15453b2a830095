package com.welvalia.app.datashare.ui.user_consennt;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserConsentViewModelNameProvider implements Provider<String> {
  public static String getViewModelName() {
    // Passes the full class name from UserConsentViewModelName to Preconditions.checkNotNullFromProvides unchanged.
    return Preconditions.checkNotNullFromProvides(UserConsentViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getViewModelName();
  }
}
