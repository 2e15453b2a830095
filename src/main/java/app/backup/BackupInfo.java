/*
 * Presents a stored backup as a DownloadEntry by reading each value back from its BackupEntity,
 * mirroring the mapping that BackupEntity.fromBackup writes, and exposes the loaded components as
 * its file list. Every getter reads through entity, so entity must be set first.
 */
package app.backup;

import android.net.Uri;

import app.download.DownloadEntry;
import app.download.FileMetadata;
import app.download.RequestConverter;

import java.io.File;
import java.util.List;

import media.MediaRequest;

public class BackupInfo implements DownloadEntry {
    public BackupEntity entity;

    public List<BackupComponentEntity> components;

    @Override
    public String getTitle() {
        return entity.label;
    }

    @Override
    public String getMimeType() {
        return entity.packageName;
    }

    @Override
    public String getPath() {
        return entity.storageId;
    }

    @Override
    public long creationTime() {
        return entity.exportTimestamp;
    }

    /**
     * Returns a file Uri for the icon path, while getCacheUri returns the stored backup uri.
     */
    @Override
    public Uri getUri() {
        return Uri.fromFile(new File(entity.iconFile));
    }

    @Override
    public MediaRequest getRequest() {
        return RequestConverter.toRequest(this);
    }

    @Override
    public String getEtag() {
        return entity.contentHash;
    }

    @Override
    public List<FileMetadata> getFiles() {
        // The raw double cast returns the same list without copying, and element types are not
        // checked here.
        return (List<FileMetadata>) (List) components;
    }

    @Override
    public long getTotalSize() {
        return entity.versionCode;
    }

    @Override
    public boolean isComplete() {
        return entity.hasPrimaryFlag();
    }

    @Override
    public String getFileName() {
        return entity.versionName;
    }

    @Override
    public Uri getCacheUri() {
        return entity.getUri();
    }
}
