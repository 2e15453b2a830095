package com.welvalia.app.datashare.ui.connection_screen;

/**
 * The object returned by generatedComponent() is cast to this type before injecting.
 */
public interface ConnectionActivityInjector {

  void injectWifiDirectConnectionActivity(WifiDirectConnectionActivity activity);
}
