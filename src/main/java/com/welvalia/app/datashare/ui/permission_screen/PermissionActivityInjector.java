package com.welvalia.app.datashare.ui.permission_screen;

/**
 * injectIfNeeded casts the result of m() to this interface.
 */
public interface PermissionActivityInjector {

  void injectPermissionActivity(PermissionScreenActivity activity);
}
