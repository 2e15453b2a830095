/*
 * Returns the fixed class-name string that MainActivityViewModelKey hands out.
 */
package com.welvalia.app.datashare.ui.main_screen;

public final class MainActivityViewModelName {

  public static String getClassName() {

    return "com.welvalia.app.datashare.ui.main_screen.MainActivityViewModel";
  }
}
