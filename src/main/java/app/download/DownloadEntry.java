/*
 * Describes one cached download: its cache URI, path and source URI, its metadata (title, MIME
 * type, size, ETag, creation time), its files and whether it is complete.
 */
package app.download;

import android.net.Uri;

import java.util.List;

import media.MediaRequest;

public interface DownloadEntry {
    Uri getCacheUri();

    long creationTime();

    String getEtag();

    List<FileMetadata> getFiles();

    String getFileName();

    MediaRequest getRequest();

    String getMimeType();

    String getPath();

    long getTotalSize();

    String getTitle();

    Uri getUri();

    boolean isComplete();
}
