/*
 * Writes the Wi-Fi P2P manager and channel directly into a WaitingSenderScreen's fields, one field
 * per method.
 */
package com.welvalia.app.datashare.ui.waiting_sender_screen;

import android.net.wifi.p2p.WifiP2pManager;

public final class WaitingSenderFieldSetter {
  public static void injectWifiP2pManager(WaitingSenderScreen base, WifiP2pManager arg) {
    base.wifiP2pManager = arg;
  }

  public static void injectChannel(WaitingSenderScreen base, WifiP2pManager.Channel arg) {
    base.wifiP2pChannel = arg;
  }
}
