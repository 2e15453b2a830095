/*
 * Provides the permission ViewModel's class name as a String key, both statically and via
 * Provider.get.
 */
package com.welvalia.app.datashare.ui.permission_screen;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionViewModelKey implements Provider<String> {
  public static String getKey() {

    // Throws on a null name; the constant returned here is never null.
    return Preconditions.checkNotNullFromProvides(PermissionViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
