/*
 * Returns the fully qualified SendFileViewModel class name as a constant.
 */
package com.welvalia.app.datashare.ui.send_files;

public final class SendFileViewModelKey {
  public static String viewModelClassName() {
    return "com.welvalia.app.datashare.ui.send_files.SendFileViewModel";
  }
}
