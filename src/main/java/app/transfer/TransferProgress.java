/*
 * Mutable progress record for one file, updated in place per chunk.
 */
package app.transfer;

public class TransferProgress {
    public String fileName;
    public long bytesRead;
    public long bytesDone;
    public long totalBytes;
}
