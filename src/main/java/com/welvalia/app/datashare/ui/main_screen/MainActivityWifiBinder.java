/*
 * Static helpers that assign a WifiP2pManager and its Channel directly into MainActivity's fields.
 * Those fields must therefore be visible to this package.
 */
package com.welvalia.app.datashare.ui.main_screen;

import android.net.wifi.p2p.WifiP2pManager;

public final class MainActivityWifiBinder {
  public static void injectChannel(MainActivity instance, WifiP2pManager.Channel channel) {

    instance.channel = channel;
  }

  public static void injectWifiP2pManager(MainActivity instance, WifiP2pManager manager) {

    instance.wifiP2pManager = manager;
  }
}
