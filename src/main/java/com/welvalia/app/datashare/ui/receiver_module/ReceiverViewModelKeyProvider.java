package com.welvalia.app.datashare.ui.receiver_module;

public final class ReceiverViewModelKeyProvider implements kh.a_2 {
  public static String getKey() {
    // The key comes from ReceiverViewModelKey's string, so that string must be kept in step with
    // the class.
    return mg.b_2.c(ReceiverViewModelKey.viewModelClassName());
  }
}
