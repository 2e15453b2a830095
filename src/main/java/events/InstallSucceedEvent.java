/*
 * An immutable holder of one package name, fixed at construction.
 */
package events;

public class InstallSucceedEvent {
    public final String packageName;

    public InstallSucceedEvent(String packageName) {
        this.packageName = packageName;
    }
}
