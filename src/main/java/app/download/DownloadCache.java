/*
 * Defines the contract for a download cache that is addressed by Uri, string id and DownloadKey,
 * together with the result objects and listener types it reports through. DownloadResult and
 * BatchResult are built only through static factories, one per DownloadStatus value, and each
 * factory fills just the fields that state uses. Batch listeners receive per-item and per-batch
 * results. Status listeners hear about entry changes, ready files and removals. Both registration
 * methods take an Android Handler alongside the listener.
 */
package app.download;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import transfer.DownloadOptions;
import transfer.DownloadRequest;
import transfer.DownloadKey;
import cache.CacheEntry;

public interface DownloadCache {

    /**
     * Item-level result; the byte counts are nonzero only through inProgress, item is set only
     * through succeeded, and error is set only through failed. key, item and error have no getters
     * here.
     */
    public class DownloadResult {
        private long bytesDone;
        private long bytesTotal;
        private Exception error;
        private DownloadEntry item;
        private String itemId;
        private DownloadKey key;
        private DownloadStatus status;

        public long getBytesDone() {
            return this.bytesDone;
        }

        public long getBytesTotal() {
            return this.bytesTotal;
        }

        public DownloadStatus getStatus() {
            return this.status;
        }

        public String getItemId() {
            return this.itemId;
        }

        private DownloadResult(String itemId, DownloadKey key, DownloadStatus status, long bytesDone, long bytesTotal, DownloadEntry item, Exception error) {
            this.itemId = itemId;
            this.key = key;
            this.status = status;
            this.bytesDone = bytesDone;
            this.bytesTotal = bytesTotal;
            this.item = item;
            this.error = error;
        }

        public static DownloadResult cancelled(String itemId, DownloadKey key) {
            return new DownloadResult(itemId, key, DownloadStatus.CANCELLED, 0, 0, null, null);
        }

        public static DownloadResult created(String itemId, DownloadKey key) {
            return new DownloadResult(itemId, key, DownloadStatus.CREATED, 0, 0, null, null);
        }

        public static DownloadResult failed(String itemId, DownloadKey key, Exception error) {
            return new DownloadResult(itemId, key, DownloadStatus.FAILED, 0, 0, null, error);
        }

        /**
         * For example, inProgress("a", k, 512, 2048) yields status IN_PROGRESS with 512 of 2048
         * bytes done.
         */
        public static DownloadResult inProgress(String itemId, DownloadKey key, long bytesDone, long bytesTotal) {
            return new DownloadResult(itemId, key, DownloadStatus.IN_PROGRESS, bytesDone, bytesTotal, null, null);
        }

        public static DownloadResult queued(String itemId, DownloadKey key) {
            return new DownloadResult(itemId, key, DownloadStatus.QUEUED, 0, 0, null, null);
        }

        public static DownloadResult succeeded(String itemId, DownloadKey key, DownloadEntry item) {
            return new DownloadResult(itemId, key, DownloadStatus.SUCCEEDED, 0, 0, item, null);
        }
    }

    /**
     * Shared by item and batch results; DownloadResult's factories cover all six values, while
     * BatchResult's factories never produce FAILED.
     */
    public enum DownloadStatus {
        CREATED,
        QUEUED,
        IN_PROGRESS,
        CANCELLED,
        SUCCEEDED,
        FAILED
    }

    public interface BatchListener {
        void onBatchComplete(String batchId, BatchResult result);

        void onItemComplete(String itemId, DownloadResult result);
    }

    public interface StatusListener {
        void onFileReady(String id, Uri uri);

        void onRemoved(String id);

        void onStatusChanged(String id, DownloadEntry entry);
    }

    /**
     * Batch-level result whose populated fields depend on the factory: cancelled sets results,
     * errors and keys; inProgress sets key and the counts; succeeded sets results and errors;
     * created and queued set only the id and status. Unset counts read 0 and unset references read
     * null.
     */
    public class BatchResult {
        private String batchId;
        private int downloadedCount;
        private Map<DownloadKey, Exception> errors;
        private int failedCount;
        private DownloadKey key;
        private List<DownloadKey> keys;
        private Map<DownloadKey, DownloadEntry> results;
        private DownloadStatus status;
        private int totalCount;

        /**
         * Non-null only for results built by cancelled.
         */
        public List<DownloadKey> getKeys() {
            return this.keys;
        }

        /**
         * For example, 3 downloaded and 1 failed out of a totalCount of 5 gives 4; this returns 0
         * for every factory except inProgress.
         */
        public int getFinishedCount() {
            return this.downloadedCount + this.failedCount;
        }

        public DownloadKey getKey() {
            return this.key;
        }

        public Map<DownloadKey, Exception> getErrors() {
            return this.errors;
        }

        public int getFailedCount() {
            return this.failedCount;
        }

        public DownloadStatus getStatus() {
            return this.status;
        }

        public Map<DownloadKey, DownloadEntry> getResults() {
            return this.results;
        }

        public int getDownloadedCount() {
            return this.downloadedCount;
        }

        public String getBatchId() {
            return this.batchId;
        }

        public int getTotalCount() {
            return this.totalCount;
        }

        private BatchResult(String batchId, DownloadStatus status) {
            this.batchId = batchId;
            this.status = status;
        }

        public static BatchResult cancelled(String batchId, Map<DownloadKey, DownloadEntry> results, Map<DownloadKey, Exception> errors, List<DownloadKey> keys) {
            BatchResult batchResult = new BatchResult(batchId, DownloadStatus.CANCELLED);
            batchResult.results = results;
            batchResult.errors = errors;
            batchResult.keys = keys;
            return batchResult;
        }

        public static BatchResult created(String batchId) {
            return new BatchResult(batchId, DownloadStatus.CREATED);
        }

        public static BatchResult inProgress(String batchId, DownloadKey key, int totalCount, int downloadedCount, int failedCount) {
            BatchResult batchResult = new BatchResult(batchId, DownloadStatus.IN_PROGRESS);
            batchResult.key = key;
            batchResult.totalCount = totalCount;
            batchResult.downloadedCount = downloadedCount;
            batchResult.failedCount = failedCount;
            return batchResult;
        }

        public static BatchResult queued(String batchId) {
            return new BatchResult(batchId, DownloadStatus.QUEUED);
        }

        public static BatchResult succeeded(String batchId, Map<DownloadKey, DownloadEntry> results, Map<DownloadKey, Exception> errors) {
            BatchResult batchResult = new BatchResult(batchId, DownloadStatus.SUCCEEDED);
            batchResult.results = results;
            batchResult.errors = errors;
            return batchResult;
        }
    }

    /**
     * Takes no Handler, unlike registerBatchListener.
     */
    public abstract void addListener(BatchListener batchListener);

    public abstract void evict(String uri);

    public abstract String getKey(DownloadRequest request);

    public abstract CacheEntry getCacheEntry(Uri uri);

    public abstract String getRootDir();

    public abstract boolean isReady();

    public abstract String nameFor(DownloadKey key2);

    public abstract DownloadEntry loadItem(Uri uri) throws Exception;

    public abstract InputStream openStream(Uri uri) throws IOException;

    public abstract void registerBatchListener(BatchListener batchListener, Handler handler);

    public abstract void registerListener(StatusListener statusListener, Handler handler);

    public abstract void release(Uri uri);

    public abstract List<Uri> listUris();

    public abstract void delete(String snapshot);

    public abstract DownloadOptions getOptions(String snapshot);

    public abstract String resolveName(Uri uri);
}
