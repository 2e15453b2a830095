/*
 * Snapshot of a download list: its load state (loading, ready or error), the entries and a summary
 * DownloadInfo.
 */
package app.download;

import java.util.List;

public interface ListState {

    public enum LoadState {
        LOADING,
        READY,
        ERROR
    }

    LoadState getLoadState();

    List<DownloadEntry> getItems();

    DownloadInfo getSummary();
}
