/*
 * Returns the UserConsentViewModel's fully qualified class name as a constant string.
 */
package com.welvalia.app.datashare.ui.user_consennt;

public final class UserConsentViewModelName {
  public static String getClassName() {
    return "com.welvalia.app.datashare.ui.user_consennt.UserConsentViewModel";
  }
}
