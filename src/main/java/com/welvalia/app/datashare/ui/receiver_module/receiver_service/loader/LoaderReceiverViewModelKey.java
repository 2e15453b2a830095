/*
 * Returns the fully qualified LoaderReceiverViewModel class name, a constant read by
 * LoaderReceiverViewModelKeyProvider.
 */
package com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader;

public final class LoaderReceiverViewModelKey {
  public static String viewModelClassName() {
    return "com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader.LoaderReceiverViewModel";
  }
}
