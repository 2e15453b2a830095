/*
 * Supplies the SenderViewModel class name as a javax.inject Provider; get and getKey share one
 * value, and it always passes the null check.
 */
package com.welvalia.app.datashare.ui.sender_activity;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SenderViewModelKeyProvider implements Provider<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SenderViewModelKey.viewModelClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
