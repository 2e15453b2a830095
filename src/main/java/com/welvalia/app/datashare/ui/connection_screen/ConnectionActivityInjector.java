package com.welvalia.app.datashare.ui.connection_screen;

/**
 * The object returned by m() is cast to this type before injecting.
 */
public interface ConnectionActivityInjector {

  void injectConnectionActivity(WifiDirectConnectionActivity activity);
}
