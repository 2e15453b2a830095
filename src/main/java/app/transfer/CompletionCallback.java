package app.transfer;

/**
 * Called when a receive task has finished with its connection.
 */
public interface CompletionCallback {
    void call();
}
