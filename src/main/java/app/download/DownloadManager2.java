/*
 * Contract for enqueuing, cancelling and clearing downloads, observing their progress and list as
 * LiveData, and reaching the route for a given id or for the queue.
 */
package app.download;

import android.net.Uri;

import androidx.lifecycle.LiveData;

import java.util.List;

import transfer.DownloadKey;
import transfer.DownloadRequest;

public interface DownloadManager2 {

    /**
     * A count/total pair with a validity flag; callers should check isValid before using the
     * numbers.
     */
    public class ProgressCount {
        private int count;
        private boolean valid;
        private int total;

        public int getTotal() {
            return this.total;
        }

        public boolean isValid() {
            return this.valid;
        }

        public int getCount() {
            return this.count;
        }

        /**
         * Marks the value invalid and leaves count and total at 0.
         */
        public ProgressCount() {
            this.valid = false;
        }

        /**
         * Always valid; for example, ProgressCount(2, 5) reports 2 of 5.
         */
        public ProgressCount(int count, int total) {
            this.valid = true;
            this.count = count;
            this.total = total;
        }
    }

    public interface DownloadListener {
        void onError(Uri uri, Exception exc);

        void onSuccess(Uri uri);
    }

    public abstract void cancel(DownloadKey downloadKey);

    public abstract void clearAll();

    public abstract void enqueue(DownloadRequest downloadRequest);

    public abstract DownloadRoute getDownload(String str);

    public abstract DownloadRoute getQueue();

    public abstract LiveData<ProgressCount> observeCurrent();

    public abstract LiveData<List<DownloadInfo>> observeAll();
}
