/*
 * An immutable holder of one application id, fixed at construction.
 */
package events;

public class DownloadCancelEvent {
    public final long applicationId;

    public DownloadCancelEvent(long applicationId) {
        this.applicationId = applicationId;
    }
}
