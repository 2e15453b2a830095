package com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader;

public final class LoaderReceiverViewModelKeyProvider implements kh.a_2 {
  public static String getKey() {
    // The key comes from LoaderReceiverViewModelKey's string, so that string must be kept in step
    // with the class.
    return mg.b_2.c(LoaderReceiverViewModelKey.viewModelClassName());
  }
}
