package receiver

import android.net.wifi.p2p.WifiP2pManager
import com.welvalia.app.datashare.ui.receiver_module.ReceiverActivity

/**
 * Passes connection changes on to the receiving screen as connection info.
 */
class ConnectionReceiver(
    manager: WifiP2pManager,
    channel: WifiP2pManager.Channel,
    activity: ReceiverActivity
) : WifiBroadcastSender(manager, channel, null, activity)
