package com.welvalia.app.datashare.ui.sender_show_phone_data;

public final class PhoneGalleryViewModelKeyProvider implements kh.a_2 {
  public static String getKey() {
    // The key comes from PhoneGalleryViewModelKey's string, so that string must be kept in step
    // with the class.
    return mg.b_2.c(PhoneGalleryViewModelKey.viewModelClassName());
  }
}
