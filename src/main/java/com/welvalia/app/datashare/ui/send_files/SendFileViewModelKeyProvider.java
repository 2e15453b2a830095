package com.welvalia.app.datashare.ui.send_files;

public final class SendFileViewModelKeyProvider implements kh.a_2 {
  public static String getKey() {
    // The key comes from SendFileViewModelKey's string, so that string must be kept in step with
    // the class.
    return mg.b_2.c(SendFileViewModelKey.viewModelClassName());
  }
}
