package com.welvalia.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.database.Cursor;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's DownloadManager, whose queries keep their status filter: Robolectric's answers a
 * query for pending and running downloads with finished ones too.
 */
@Implements(DownloadManager.class)
public class HostDownloads extends ShadowDownloadManager {

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        Cursor cursor = super.query(query);
        Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
        if (statuses != null) {
            List<DownloadManager.Request> requests = ReflectionHelpers.getField(cursor, "requests");
            requests.removeIf(request -> (status(request) & statuses) == 0);
        }
        return cursor;
    }

    /** A download the host has not fetched yet has no status set: it is pending. */
    private static int status(DownloadManager.Request request) {
        int status = shadowOf(request).getStatus();
        return status == 0 ? DownloadManager.STATUS_PENDING : status;
    }
}
