package transfer;

/**
 * Identifies one download in a batch.
 */
public class DownloadKey {
}
