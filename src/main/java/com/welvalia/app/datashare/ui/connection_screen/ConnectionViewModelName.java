/*
 * Returns a fixed class-name string that ConnectionViewModelKey hands out as a key.
 */
package com.welvalia.app.datashare.ui.connection_screen;

public final class ConnectionViewModelName {

  public static String getClassName() {

    return "com.welvalia.app.datashare.ui.connection_screen.ConnectionViewModel";
  }
}
