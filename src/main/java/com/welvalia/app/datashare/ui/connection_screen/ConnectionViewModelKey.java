/*
 * Supplies the connection ViewModel's fully qualified class name, both statically and through the
 * Provider interface.
 */
package com.welvalia.app.datashare.ui.connection_screen;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionViewModelKey implements Provider<String> {
  public static String getKey() {

    // Throws if the name is null; the constant returned here is non-null.
    return Preconditions.checkNotNullFromProvides(ConnectionViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
