package com.welvalia.app.datashare.ui.splash;

import mg.b_2;

public final class SplashViewModelNameProvider implements kh.a_2 {
  public static String getViewModelName() {
    // Passes the full class name from SplashViewModelName to b_2.c unchanged.
    return b_2.c(SplashViewModelName.getClassName());
  }
}
