/*
 * Drives the data share's Wi-Fi Direct flows through real activities under Robolectric, with
 * WifiDirectRadio standing in for the platform's Wi-Fi Direct manager. Each test starts from the
 * main screen, taps into the receive or send screen, and builds the started activity from the
 * intent it was given. DeviceHost then reports a formed or lost group. Radio answers are posted to
 * the main looper, so the tests idle the host before checking them.
 */
package com.welvalia.app.datashare;

import static com.welvalia.app.host.HostDevice.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import com.welvalia.app.host.HostDevice;
import com.welvalia.app.datashare.ui.connection_screen.WifiDirectConnectionActivity;
import com.welvalia.app.datashare.ui.main_screen.MainActivity;
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeActivity;
import com.welvalia.app.datashare.ui.sender_activity.SenderActivity;
import com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import transfer.ConnectionHolder;

/**
 * Connecting two phones over Wi-Fi Direct from the data share's main screen: receive, send, and
 * leaving the group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirectRadio.class)
public class WifiDirectConnectionTest {

    /**
     * Built fresh before each test; every flow starts from its buttons.
     */
    private MainActivity main;

    /**
     * Prepares the device before the main screen is built, then idles so work posted during
     * creation has run before a test's first step.
     */
    @Before
    public void mainScreen() {
        DeviceHost.preparedDevice();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostDevice.idle();
    }

    @Test
    public void receiveListsPeerAndConnectingAsOwnerOpensReceiverHome() {
        // The peer must be in range before the connection screen asks for peers, since
        // requestPeers copies the list at the moment it is called.
        WifiDirectRadio.peersInRange.add(WifiDirectRadio.peer("Peer phone", "02:00:00:00:00:01"));
        main.findViewById(R.id.btnReceiveData).performClick();
        Intent receive = assertStarted(WifiDirectConnectionActivity.class);

        WifiDirectConnectionActivity screen =
                Robolectric.buildActivity(WifiDirectConnectionActivity.class, receive).setup().get();
        // Lets the posted discovery and peer-list answers reach the list; the only peer put in
        // range is row 0.
        HostDevice.idle();
        RecyclerView peers = screen.findViewById(R.id.rvShowPeers);
        View row = peers.getChildAt(0);
        assertEquals("Peer phone", ((TextView) row.findViewById(R.id.textDeviceName)).getText().toString());

        row.findViewById(R.id.btnConnect).performClick();
        HostDevice.idle();
        assertEquals("02:00:00:00:00:01", WifiDirectRadio.lastConnect.deviceAddress);
        // 15 is the top of Wi-Fi Direct's group-owner intent range of 0 to 15, the strongest
        // request for this phone to own the group.
        assertEquals(15, WifiDirectRadio.lastConnect.groupOwnerIntent);

        DeviceHost.groupFormed(true);
        assertStarted(ReceiverHomeActivity.class);
        // The connection holder keeps the group owner's address, which is the loopback address
        // here.
        assertEquals(InetAddress.getLoopbackAddress(), ConnectionHolder.INSTANCE.getGroupOwnerAddress());
    }

    @Test
    public void sendWaitsDiscoverableAndOpensSenderOnConnection() {
        main.findViewById(R.id.btnSendData).performClick();
        Intent send = assertStarted(WaitingSenderScreen.class);

        ActivityController<WaitingSenderScreen> controller = Robolectric.buildActivity(WaitingSenderScreen.class, send).setup();
        HostDevice.idle();
        // One discovery means the waiting screen made this phone findable once, and nothing is
        // started before a connection arrives.
        assertEquals(1, WifiDirectRadio.discoveries);
        assertEquals(null, shadowOf(controller.get()).peekNextStartedActivity());

        // The phone turns while it waits: only the screen now shown answers the connection.
        HostDevice.rotate(controller);
        DeviceHost.groupFormed(false);
        assertStarted(SenderActivity.class);
        // An empty queue after assertStarted shows that exactly one SenderActivity was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void disconnectBackAndPeerLossReturnToMainScreen() {
        // The phone turns on the receiving side: the peer's loss opens the main screen once.
        ActivityController<ReceiverHomeActivity> turned = Robolectric.buildActivity(ReceiverHomeActivity.class).setup();
        HostDevice.rotate(turned);
        DeviceHost.groupLost();
        assertStarted(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The turned activity is torn down so it is not still running when the group is lost again
        // below.
        turned.pause().stop().destroy();

        ReceiverHomeActivity home = Robolectric.buildActivity(ReceiverHomeActivity.class).setup().get();
        home.findViewById(R.id.btnDisconnect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog opens the main screen and finishes the receiver home.
        dialog.findViewById(R.id.textDisconnect).performClick();
        assertStarted(MainActivity.class);
        assertTrue(home.isFinishing());

        SenderActivity sender = Robolectric.buildActivity(SenderActivity.class).setup().get();
        // Back on the sender shows a new dialog and does not leave; only losing the group closes
        // the screen.
        sender.onBackPressed();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(sender.isFinishing());
        DeviceHost.groupLost();
        assertStarted(MainActivity.class);
        assertTrue(sender.isFinishing());
    }
}
