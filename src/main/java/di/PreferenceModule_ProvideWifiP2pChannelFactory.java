package di;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import dagger.internal.Preconditions;

/**
 * Provides the Wi-Fi Direct channel, opened on the main looper so its callbacks reach the screens
 * on the main thread.
 */
public final class PreferenceModule_ProvideWifiP2pChannelFactory {
  public static WifiP2pManager.Channel provideWifiP2pChannel(Context context,
      WifiP2pManager manager) {
    return Preconditions.checkNotNullFromProvides(
        manager.initialize(context, Looper.getMainLooper(), null));
  }
}
