/*
 * An immutable holder of one package name, fixed at construction.
 */
package events;

public class InstallStartEvent {
    public final String packageName;

    public InstallStartEvent(String packageName) {
        this.packageName = packageName;
    }
}
