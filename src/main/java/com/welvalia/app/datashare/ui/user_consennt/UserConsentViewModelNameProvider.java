package com.welvalia.app.datashare.ui.user_consennt;

import mg.b_2;

public final class UserConsentViewModelNameProvider implements kh.a_2 {
  public static String getViewModelName() {
    // Passes the full class name from UserConsentViewModelName to b_2.c unchanged.
    return b_2.c(UserConsentViewModelName.getClassName());
  }
}
