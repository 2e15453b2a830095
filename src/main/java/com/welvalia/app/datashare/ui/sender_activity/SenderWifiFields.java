/*
 * Stores an injected WifiP2pManager and its Channel directly into SenderActivity's fields; each
 * setter assigns one field, null included.
 */
package com.welvalia.app.datashare.ui.sender_activity;

import android.net.wifi.p2p.WifiP2pManager;

public final class SenderWifiFields {
  public static void injectWifiP2pManager(SenderActivity instance, WifiP2pManager manager) {
    instance.wifiP2pManager = manager;
  }

  public static void injectChannel(SenderActivity instance, WifiP2pManager.Channel channel) {
    instance.wifiP2pChannel = channel;
  }
}
