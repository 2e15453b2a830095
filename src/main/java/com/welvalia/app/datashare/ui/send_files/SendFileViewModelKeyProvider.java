/*
 * Provides the SendFileViewModel class name via javax.inject; get delegates to getKey, whose null
 * check cannot fail on a constant.
 */
package com.welvalia.app.datashare.ui.send_files;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SendFileViewModelKeyProvider implements Provider<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SendFileViewModelKey.viewModelClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
