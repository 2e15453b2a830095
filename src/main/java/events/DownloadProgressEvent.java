/*
 * An immutable pair of an application id and an int progress value, both fixed at construction.
 */
package events;

public class DownloadProgressEvent {
    public final long applicationId;
    public final int progress;

    public DownloadProgressEvent(long applicationId, int progress) {
        this.applicationId = applicationId;
        this.progress = progress;
    }
}
