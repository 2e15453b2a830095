/*
 * Exposes the ReceiverHomeModel class name as a javax.inject Provider; get delegates to getKey.
 */
package com.welvalia.app.datashare.ui.receiver_home;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReceiverHomeViewModelKeyProvider implements Provider<String> {
  public static String getKey() {
    // This null check cannot fail, because the string is a constant.
    return Preconditions.checkNotNullFromProvides(ReceiverHomeViewModelKey.viewModelClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
