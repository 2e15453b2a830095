/*
 * Returns the fixed class-name string that PermissionViewModelKey hands out as its key.
 */
package com.welvalia.app.datashare.ui.permission_screen;

public final class PermissionViewModelName {

  public static String getClassName() {

    return "com.welvalia.app.datashare.ui.permission_screen.PermissionViewModel";
  }
}
