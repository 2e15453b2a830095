package transfer;

/**
 * A request handed to DownloadManager2.enqueue.
 */
public class DownloadRequest {
}
