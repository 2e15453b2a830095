/*
 * Exposes the PhoneGalleryViewModel class name as a javax.inject Provider; get delegates to
 * getKey, whose null check a constant always passes.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhoneGalleryViewModelKeyProvider implements Provider<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(PhoneGalleryViewModelKey.viewModelClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
