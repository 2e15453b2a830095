package com.welvalia.app.datashare.ui.permission_screen;

/**
 * injectIfNeeded casts the result of generatedComponent() to this interface.
 */
public interface PermissionActivityInjector {

  void injectPermissionScreenActivity(PermissionScreenActivity activity);
}
