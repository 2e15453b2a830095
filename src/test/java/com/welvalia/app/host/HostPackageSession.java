package com.welvalia.app.host;

import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's package installer session: keeps what the app writes and, on commit, waits for the
 * host (HostDevice.completeInstalls) to install it and answer the app's status receiver, instead
 * of Robolectric's answer at once without a status.
 */
@Implements(PackageInstaller.Session.class)
public class HostPackageSession extends ShadowPackageInstaller.ShadowSession {

    static final List<HostPackageSession> committed = new ArrayList<>();

    final Map<String, ByteArrayOutputStream> files = new LinkedHashMap<>();
    IntentSender statusReceiver;

    @Implementation
    @Override
    protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        files.put(name, out);
        return out;
    }

    @Implementation
    @Override
    protected void fsync(OutputStream out) {
    }

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        this.statusReceiver = statusReceiver;
        synchronized (committed) {
            committed.add(this);
        }
    }

    int sessionId() {
        return ReflectionHelpers.getField(this, "sessionId");
    }
}
