package com.welvalia.app.datashare.ui.receiver_module;

import android.net.wifi.p2p.WifiP2pManager;

/**
 * These methods assign straight into the activity's fields, so those fields cannot be private or
 * final.
 */
public final class ReceiverWifiFields {
  public static void injectWifiP2pManager(ReceiverActivity instance, WifiP2pManager manager) {
    instance.wifiP2pManager = manager;
  }

  public static void injectChannel(ReceiverActivity instance, WifiP2pManager.Channel channel) {
    instance.wifiP2pChannel = channel;
  }
}
