/*
 * Returns the fully qualified ReceiverHomeModel class name as a constant.
 */
package com.welvalia.app.datashare.ui.receiver_home;

public final class ReceiverHomeViewModelKey {
  public static String viewModelClassName() {
    return "com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeModel";
  }
}
