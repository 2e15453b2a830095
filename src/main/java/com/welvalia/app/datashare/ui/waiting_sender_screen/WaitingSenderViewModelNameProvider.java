package com.welvalia.app.datashare.ui.waiting_sender_screen;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingSenderViewModelNameProvider implements Provider<String> {
  public static String getViewModelName() {
    // Passes the full class name from WaitingSenderViewModelName to Preconditions.checkNotNullFromProvides unchanged.
    return Preconditions.checkNotNullFromProvides(WaitingSenderViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getViewModelName();
  }
}
