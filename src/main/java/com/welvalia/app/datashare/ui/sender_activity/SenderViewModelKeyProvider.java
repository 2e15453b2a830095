package com.welvalia.app.datashare.ui.sender_activity;

public final class SenderViewModelKeyProvider implements kh.a_2 {
  public static String getKey() {
    // The key comes from SenderViewModelKey's string, so that string must be kept in step with the
    // class.
    return mg.b_2.c(SenderViewModelKey.viewModelClassName());
  }
}
