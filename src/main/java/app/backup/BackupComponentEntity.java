package app.backup;

import app.download.FileMetadata;

/**
 * One file of a backup: its type and size, joined to the BackupEntity whose uri is backupUri.
 */
public class BackupComponentEntity implements FileMetadata {

    public String backupUri;

    public String type;

    public long size;

    @Override
    public String type() {
        return type;
    }

    @Override
    public long size() {
        return size;
    }
}
