/*
 * Returns the fully qualified PhoneGalleryViewModel class name as a constant string.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data;

public final class PhoneGalleryViewModelKey {
  public static String viewModelClassName() {
    return "com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryViewModel";
  }
}
