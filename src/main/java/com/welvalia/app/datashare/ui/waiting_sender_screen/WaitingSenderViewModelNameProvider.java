package com.welvalia.app.datashare.ui.waiting_sender_screen;

import mg.b_2;

public final class WaitingSenderViewModelNameProvider implements kh.a_2 {
  public static String getViewModelName() {
    // Passes the full class name from WaitingSenderViewModelName to b_2.c unchanged.
    return b_2.c(WaitingSenderViewModelName.getClassName());
  }
}
