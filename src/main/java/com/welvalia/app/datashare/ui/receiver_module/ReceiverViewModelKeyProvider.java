package com.welvalia.app.datashare.ui.receiver_module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReceiverViewModelKeyProvider implements Provider<String> {
  public static String getKey() {
    // The key comes from ReceiverViewModelKey's string, so that string must be kept in step with
    // the class.
    return Preconditions.checkNotNullFromProvides(ReceiverViewModelKey.viewModelClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
