/*
 * Writes an injected WifiP2pManager and its Channel directly into PhoneGalleryActivity's fields;
 * each setter assigns one field and accepts null unchanged.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data;

import android.net.wifi.p2p.WifiP2pManager;

public final class PhoneGalleryWifiFields {
  public static void injectWifiP2pManager(PhoneGalleryActivity instance, WifiP2pManager manager) {
    instance.wifiP2pManager = manager;
  }

  public static void injectChannel(PhoneGalleryActivity instance, WifiP2pManager.Channel channel) {
    instance.wifiP2pChannel = channel;
  }
}
