package com.welvalia.app.datashare;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Environment;
import android.provider.ContactsContract;

import com.welvalia.app.host.HostDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * What the device and the peer phone do for the data share, in the tests and in the start
 * command: storage and media, permissions the user grants, and the Wi-Fi Direct group the peer
 * forms or leaves.
 */
public final class DeviceHost {
    private DeviceHost() {
    }

    /** The device's external storage volume, its media store and its contacts, empty. */
    public static void prepareStorage() {
        ShadowEnvironment.addExternalDir("sdcard");
        DeviceContent.clear();
        Robolectric.setupContentProvider(DeviceContent.class, "media");
        Robolectric.setupContentProvider(DeviceContent.class, ContactsContract.AUTHORITY);
        WifiDirectRadio.clear();
    }

    /** A device with storage and the permissions the permission screen asks for granted. */
    static Application preparedDevice() {
        Application app = RuntimeEnvironment.getApplication();
        prepareStorage();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        return app;
    }

    /**
     * The start command's "device" actions: "peer NAME" (a phone comes in range), "owner" or
     * "client" (the peer forms a group, this device owning it or not), "lost" (the group is
     * gone), "file NAME" (a file of that kind on the device), "allow" (the user grants what the
     * screen asks for).
     */
    public static void act(Activity top, String[] words) throws IOException {
        String verb = words.length > 1 ? words[1] : "";
        String name = words.length > 2 ? words[2] : "Peer phone";
        switch (verb) {
            case "peer" -> {
                String address = String.format("02:00:00:00:00:%02x", WifiDirectRadio.peersInRange.size() + 1);
                WifiDirectRadio.peersInRange.add(WifiDirectRadio.peer(name, address));
                RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
            }
            case "owner" -> groupFormed(true);
            case "client" -> groupFormed(false);
            case "lost" -> groupLost();
            case "file" -> addFile(name);
            case "allow" -> allow(top);
            default -> System.out.println("device peer NAME | owner | client | lost | file NAME | allow");
        }
    }

    private static void addFile(String name) throws IOException {
        String type = name.substring(name.lastIndexOf('.') + 1);
        switch (type) {
            case "jpg", "png" -> DeviceContent.add(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), name, "images", "image/" + type.replace("jpg", "jpeg"), 3000);
            case "mp4" -> DeviceContent.add(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES), name, "video", "video/mp4", 6000);
            case "mp3" -> DeviceContent.add(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC), name, "audio", "audio/mpeg", 4000);
            default -> DeviceContent.add(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS), name, "file", "application/" + type, 1500);
        }
    }

    private static void allow(Activity top) {
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /**
     * The peer forms a group with this device, as owner or as client, and the system says so. The
     * group owner's address is this machine's loopback, where the transfer socket listens.
     */
    static void groupFormed(boolean thisDeviceOwnsGroup) {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = thisDeviceOwnsGroup;
        info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        connectionChanged(info);
    }

    /** The peer leaves: the group is gone. */
    static void groupLost() {
        connectionChanged(new WifiP2pInfo());
    }

    private static void connectionChanged(WifiP2pInfo info) {
        WifiDirectRadio.connection = info;
        Intent changed = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        changed.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info);
        RuntimeEnvironment.getApplication().sendBroadcast(changed);
        HostDevice.idle();
    }
}
