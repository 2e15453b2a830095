/*
 * Read-only view of a download's progress and media request, and whether it has finished.
 */
package app.download;

import media.MediaRequest;

public interface DownloadInfo {
    DownloadProgress getProgress();

    MediaRequest getRequest();

    boolean isFinished();
}
