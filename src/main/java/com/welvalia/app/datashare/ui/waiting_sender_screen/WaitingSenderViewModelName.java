/*
 * Returns the WaitingSenderViewModel's fully qualified class name as a fixed string literal.
 */
package com.welvalia.app.datashare.ui.waiting_sender_screen;

public final class WaitingSenderViewModelName {
  public static String getClassName() {
    return "com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderViewModel";
  }
}
