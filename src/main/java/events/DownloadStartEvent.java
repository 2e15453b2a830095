/*
 * An immutable holder of one application id, fixed at construction.
 */
package events;

public class DownloadStartEvent {
    public final long applicationId;

    public DownloadStartEvent(long applicationId) {
        this.applicationId = applicationId;
    }
}
