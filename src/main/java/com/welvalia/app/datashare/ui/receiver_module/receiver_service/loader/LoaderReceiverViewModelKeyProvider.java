/*
 * Wraps the LoaderReceiverViewModel class name in a javax.inject Provider; get and getKey return
 * the same string after a null check that a constant always passes.
 */
package com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoaderReceiverViewModelKeyProvider implements Provider<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(LoaderReceiverViewModelKey.viewModelClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
