/*
 * Callback that is handed the InstallState of an install session.
 */
package observer;

import session.InstallState;

public interface InstallStateObserver {
    void onStateChanged(InstallState state);
}
