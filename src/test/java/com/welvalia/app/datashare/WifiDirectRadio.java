/*
 * Replaces WifiP2pManager calls under Robolectric with answers driven by static fields that tests
 * set and read. These fields hold the peers in range, the current connection info, a discovery
 * count and the last connect config. Every listener is answered through the main looper, so
 * results arrive only when that looper runs, as platform callbacks would. clear() returns all four
 * fields to their empty state.
 */
package com.welvalia.app.datashare;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's Wi-Fi Direct radio for the tests and the start command: Robolectric's shadow plus
 * peer discovery, which reports the peers put in range, one connection state for the whole device,
 * and the calls that end a connection attempt or group.
 */
@Implements(WifiP2pManager.class)
public class WifiDirectRadio extends ShadowWifiP2pManager {
    /**
     * Shared by every manager instance; read by each requestPeers call.
     */
    static final List<WifiP2pDevice> peersInRange = new ArrayList<>();
    /**
     * A new WifiP2pInfo reports no group formed, which lets cancelConnect succeed.
     */
    static WifiP2pInfo connection = new WifiP2pInfo();
    static int discoveries;
    /**
     * Null until the first connect after clear().
     */
    static WifiP2pConfig lastConnect;

    static void clear() {
        peersInRange.clear();
        connection = new WifiP2pInfo();
        discoveries = 0;
        lastConnect = null;
    }

    static WifiP2pDevice peer(String name, String address) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = address;
        device.status = WifiP2pDevice.AVAILABLE;
        return device;
    }

    /**
     * Posting rather than calling at once means the caller's own code finishes before the listener
     * runs.
     */
    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        discoveries++;
        answer(listener::onSuccess);
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        // Built at call time, so peers added later are not in this answer.
        WifiP2pDeviceList list = new WifiP2pDeviceList();
        for (WifiP2pDevice device : peersInRange) {
            list.update(device);
        }
        answer(() -> listener.onPeersAvailable(list));
    }

    @Override
    @Implementation
    protected void requestConnectionInfo(WifiP2pManager.Channel channel,
            WifiP2pManager.ConnectionInfoListener listener) {
        // Captured before posting, so replacing connection afterwards does not change this answer;
        // changing fields of the same object still would.
        WifiP2pInfo info = connection;
        answer(() -> listener.onConnectionInfoAvailable(info));
    }

    @Override
    @Implementation
    protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config,
            WifiP2pManager.ActionListener listener) {
        lastConnect = config;
        // Records the config, then keeps Robolectric's own connect behaviour.
        super.connect(channel, config, listener);
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            answer(listener::onSuccess);
        }
    }

    /** Cancels a connection attempt; once the group is formed there is none left to cancel. */
    @Implementation
    protected void cancelConnect(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        // A formed group makes the listener fail with ERROR.
        if (connection.groupFormed) {
            answer(() -> listener.onFailure(WifiP2pManager.ERROR));
        } else {
            answer(listener::onSuccess);
        }
    }

    @Implementation
    protected void deletePersistentGroup(WifiP2pManager.Channel channel, int netId,
            WifiP2pManager.ActionListener listener) {
        // Succeeds whatever netId is given.
        if (listener != null) {
            answer(listener::onSuccess);
        }
    }
}
