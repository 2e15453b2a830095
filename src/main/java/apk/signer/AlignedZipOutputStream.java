/*
 * Writes a zip archive through a byte-counting wrapper so that the data of each stored
 * (uncompressed) entry starts on a multiple of the alignment. The create factory wraps the target
 * stream, passes the wrapper to ZipOutputStream and keeps its own reference to it. Because of that
 * shared wrapper, putNextEntry can read the running byte offset before the local header is written
 * and size the extra field to fit. setAlignment changes the boundary for entries added after the
 * call.
 */
package apk.signer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AlignedZipOutputStream extends ZipOutputStream {
    private int alignment;
    /**
     * Assigned by create after construction, so instances must be obtained through create for
     * putNextEntry to have an offset to read.
     */
    private CountingOutputStream countingStream;

    private static class CountingOutputStream extends OutputStream {
        private long bytesWritten = 0;
        private OutputStream out;

        private CountingOutputStream(OutputStream out) {
            this.out = out;
        }

        private long getBytesWritten() {
            return this.bytesWritten;
        }

        public void write(int i) throws IOException {
            this.out.write(i);
            this.bytesWritten++;
        }

        public void write(byte[] b) throws IOException {
            this.out.write(b);
            this.bytesWritten += (long) b.length;
        }

        public void write(byte[] b, int off, int len) throws IOException {
            this.out.write(b, off, len);
            this.bytesWritten += (long) len;
        }
    }

    private AlignedZipOutputStream(CountingOutputStream outStream, int align) {
        super(outStream);
        this.alignment = align;
    }

    public static AlignedZipOutputStream create(OutputStream outStream, int align) {
        CountingOutputStream countingOutputStream = new CountingOutputStream(outStream);
        AlignedZipOutputStream alignedZipOutputStream = new AlignedZipOutputStream(countingOutputStream, align);
        alignedZipOutputStream.countingStream = countingOutputStream;
        return alignedZipOutputStream;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void putNextEntry(ZipEntry entry) throws IOException {
        // Pad stored entries through the extra field so their data starts on an alignment boundary
        if (entry.getMethod() == 0) {
            // 30 is the fixed size of a zip local file header before the name and extra field; the
            // name length uses the platform default charset.
            int headerSize = entry.getName().getBytes().length + 30;
            // Example with alignment 4: 100 bytes already written and the 5-byte name "a.txt" give
            // a header of 35, an offset of 135, and 135 % 4 = 3, so the padding is 1 and the data
            // starts at 136; an offset that is already aligned gets a full 4 bytes rather than 0.
            long alignLength = this.alignment - (this.countingStream.getBytesWritten() + ((long) headerSize)) % this.alignment;
            byte[] padding1 = new byte[((int) alignLength)];
            // The zero-filled array replaces any extra field the entry already had.
            entry.setExtra(padding1);
        }
        super.putNextEntry(entry);
    }
}
