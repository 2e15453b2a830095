package com.welvalia.app.datashare.ui.receiver_module;

public final class ReceiverViewModelKey {
  /**
   * This class name is a hard-coded string, so renaming or moving ReceiverViewModel leaves it
   * stale.
   */
  public static String viewModelClassName() {
    return "com.welvalia.app.datashare.ui.receiver_module.ReceiverViewModel";
  }
}
