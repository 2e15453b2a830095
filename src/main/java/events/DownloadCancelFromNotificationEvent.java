package events;

/** Carries the DownloadManager id of the download. */
public class DownloadCancelFromNotificationEvent {
    public final long referenceId;

    public DownloadCancelFromNotificationEvent(long referenceId) {
        this.referenceId = referenceId;
    }
}
