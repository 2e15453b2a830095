package com.welvalia.app.datashare.ui.receiver_home;

public final class ReceiverHomeViewModelKeyProvider implements kh.a_2 {
  /**
   * The key comes from ReceiverHomeViewModelKey's string, so that string must be kept in step with
   * the class.
   */
  public static String getKey() {
    return mg.b_2.c(ReceiverHomeViewModelKey.viewModelClassName());
  }
}
