package com.welvalia.app.datashare.ui.main_screen;

/**
 * Key is derived from the name that MainActivityViewModelName returns.
 */
public final class MainActivityViewModelKey implements kh.a_2 {
  public static String getKey() {

    return mg.b_2.c(MainActivityViewModelName.getClassName());
  }
}
