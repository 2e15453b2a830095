package session;

/** The outcome of one install session as Android's package installer reported it. */
public class InstallState {

    public enum Status {
        INSTALLATION_SUCCEED,
        INSTALLATION_FAILED
    }

    private final Status status;
    private final String packageName;
    private final String message;

    public InstallState(Status status, String packageName, String message) {
        this.status = status;
        this.packageName = packageName;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    /** The installed package, as the installer names it; null when it named none. */
    public String getPackageName() {
        return packageName;
    }

    public String getMessage() {
        return message;
    }
}
