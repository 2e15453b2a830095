package com.welvalia.app.datashare.ui.permission_screen;

import mg.b_2;

/**
 * Key is derived from PermissionViewModelName's class-name string.
 */
public final class PermissionViewModelKey implements kh.a_2 {
  public static String getKey() {

    return b_2.c(PermissionViewModelName.getClassName());
  }
}
