/*
 * An immutable holder of one package name, fixed at construction.
 */
package events;

public class InstallStartRequestEvent {
    public final String packageName;

    public InstallStartRequestEvent(String packageName) {
        this.packageName = packageName;
    }
}
