package transfer;

/**
 * Options a DownloadCache keeps for a snapshot.
 */
public class DownloadOptions {
}
