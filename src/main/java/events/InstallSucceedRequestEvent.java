/*
 * An immutable holder of one package name, fixed at construction.
 */
package events;

public class InstallSucceedRequestEvent {
    public final String packageName;

    public InstallSucceedRequestEvent(String packageName) {
        this.packageName = packageName;
    }
}
