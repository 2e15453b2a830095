/*
 * An immutable holder of one application id, fixed at construction.
 */
package events;

public class UpdateAvailableEvent {
    public final long applicationId;

    public UpdateAvailableEvent(long applicationId) {
        this.applicationId = applicationId;
    }
}
