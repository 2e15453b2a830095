package app.download;

/**
 * The progress of one download, as DownloadInfo reports it.
 */
public class DownloadProgress {
}
