package events;

/** A download that DownloadManager completed, by its DownloadManager id. */
public class DownloadFinishedEvent {
    public final long downloadId;

    public DownloadFinishedEvent(long downloadId) {
        this.downloadId = downloadId;
    }
}
