package events;

/** Carries the DownloadManager id of the download. */
public class DownloadErrorEvent {
    public final long referenceId;

    public DownloadErrorEvent(long referenceId) {
        this.referenceId = referenceId;
    }
}
