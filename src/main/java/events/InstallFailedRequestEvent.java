/*
 * An immutable holder of one package name, fixed at construction.
 */
package events;

public class InstallFailedRequestEvent {
    public final String packageName;

    public InstallFailedRequestEvent(String packageName) {
        this.packageName = packageName;
    }
}
