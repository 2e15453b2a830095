package com.welvalia.app.datashare.ui.sender_show_phone_data;

/**
 * The object generatedComponent() returns must implement this, because injectActivity casts to it
 * and throws ClassCastException otherwise.
 */
public interface PhoneGalleryInjector {
  void injectPhoneGalleryActivity(PhoneGalleryActivity phoneGalleryActivity);
}
