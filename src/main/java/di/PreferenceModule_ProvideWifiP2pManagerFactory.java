/*
 * Casts the WIFI_P2P_SERVICE system service. On a device without Wi-Fi Direct the lookup gives
 * null, which checkNotNullFromProvides rejects.
 */
package di;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;

import dagger.internal.Preconditions;

/**
 * Provides the device's Wi-Fi Direct manager.
 */
public final class PreferenceModule_ProvideWifiP2pManagerFactory {
  public static WifiP2pManager provideWifiP2pManager(Context context) {
    return Preconditions.checkNotNullFromProvides(
        (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE));
  }
}
