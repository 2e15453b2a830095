package events;

/** Carries the DownloadManager id of the download. */
public class DownloadFailedEvent {
    public final long referenceId;

    public DownloadFailedEvent(long referenceId) {
        this.referenceId = referenceId;
    }
}
