package com.welvalia.app.datashare.ui.connection_screen;

/**
 * Key is derived from the name string that ConnectionViewModelName returns.
 */
public final class ConnectionViewModelKey implements kh.a_2 {
  public static String getKey() {

    return mg.b_2.c(ConnectionViewModelName.getClassName());
  }
}
