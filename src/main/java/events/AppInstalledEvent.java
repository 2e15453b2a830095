/*
 * An immutable holder of one application id, fixed at construction.
 */
package events;

public class AppInstalledEvent {
    public final long applicationId;

    public AppInstalledEvent(long applicationId) {
        this.applicationId = applicationId;
    }
}
