/*
 * Lookup and persistence contract for download entries, addressed by Uri or by string id. Both
 * write methods take a StreamOpener, which supplies an InputStream for a given entry's content.
 */
package app.download;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface DownloadStore {

    public interface StreamOpener {
        public abstract InputStream openStream(DownloadEntry downloadEntry) throws IOException;
    }

    public abstract DownloadEntry findByUri(Uri uri);

    public abstract DownloadEntry findItem(String str);

    public abstract List<String> getIds();

    public abstract void writeItem(DownloadEntry downloadEntry, StreamOpener streamOpener) throws IOException;

    public abstract void writeItems(List<DownloadEntry> list, StreamOpener streamOpener) throws IOException;
}
