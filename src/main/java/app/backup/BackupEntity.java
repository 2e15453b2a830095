/*
 * Holds one backup row's fields and builds them from a DownloadEntry, storing download values into
 * differently named columns, such as the MIME type into packageName and the total size into
 * versionCode. Bit flags record state, and fromBackup sets 1L when the download is complete.
 */
package app.backup;

import android.net.Uri;

import app.download.DownloadEntry;

import java.io.File;

public class BackupEntity {

    public String uri;

    public String packageName;

    public String label;

    public String versionName;

    public long versionCode;

    public long exportTimestamp;

    public String iconFile;

    public String contentHash;

    public String storageId;

    // Bit flags; 1L marks the primary backup.
    public long flags;

    private void addFlag(long flag) {
        flags |= flag;
    }

    /**
     * icon is dereferenced unconditionally, so it must not be null.
     */
    public static BackupEntity fromBackup(
            DownloadEntry download,
            File icon
    ) {
        BackupEntity entity = new BackupEntity();
        entity.uri = download.getCacheUri().toString();
        entity.packageName = download.getMimeType();
        entity.label = download.getTitle();
        entity.versionName = download.getFileName();
        entity.versionCode = download.getTotalSize();
        entity.exportTimestamp = download.creationTime();
        entity.iconFile = icon.getAbsolutePath();
        entity.contentHash = download.getEtag();
        entity.storageId = download.getPath();

        if (download.isComplete())
            entity.addFlag(1L);

        return entity;
    }

    /**
     * True only when every bit of the mask is set: flags 3 with mask 1 gives 3 & 1 = 1, so true.
     */
    private boolean hasFlag(long flag) {
        return (flags & flag) == flag;
    }

    public Uri getUri() {
        return Uri.parse(this.uri);
    }

    public boolean hasPrimaryFlag() {
        return hasFlag(1L);
    }
}
