package app.util;

/**
 * State of an install session that ActivityMain records in an InstallModel; stored by its id.
 */
public enum InstallState {
    CREATED(0);

    public final int id;

    InstallState(int id) {
        this.id = id;
    }
}
