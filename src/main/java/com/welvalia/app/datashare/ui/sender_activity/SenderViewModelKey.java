/*
 * Returns the fully qualified SenderViewModel class name as a constant.
 */
package com.welvalia.app.datashare.ui.sender_activity;

public final class SenderViewModelKey {
  public static String viewModelClassName() {
    return "com.welvalia.app.datashare.ui.sender_activity.SenderViewModel";
  }
}
