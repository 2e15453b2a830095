/*
 * An immutable holder of one package name, fixed at construction.
 */
package events;

public class InstallFailedEvent {
    public final String packageName;

    public InstallFailedEvent(String packageName) {
        this.packageName = packageName;
    }
}
