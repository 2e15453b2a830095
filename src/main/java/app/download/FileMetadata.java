/*
 * Reports the type and size of one file listed by DownloadEntry.getFiles.
 */
package app.download;

public interface FileMetadata {
    String type();

    long size();
}
