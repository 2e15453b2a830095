/*
 * Immutable description of one downloadable item, built only through the nested
 * MediaRequestBuilder: the builder takes the MIME type in its constructor and the other fields
 * through chained setters, and build() copies them into a new MediaRequest. Fields never set keep
 * Java defaults: null for title, file name and uri, 0 for the size and false for complete.
 */
package media;

import android.net.Uri;

/**
 * Describes one downloadable item: MIME type, title, size, file name, uri and whether it is
 * complete. Built through MediaRequestBuilder.
 */
public class MediaRequest {
    private final String mimeType;
    private final String title;
    private final long totalSize;
    private final String fileName;
    private final Uri uri;
    private final boolean complete;

    /**
     * Private, so requests come only from build(); each field is copied once here, so calling a
     * setter on the builder afterwards does not change a request already built.
     */
    private MediaRequest(MediaRequestBuilder builder) {
        this.mimeType = builder.mimeType;
        this.title = builder.title;
        this.totalSize = builder.totalSize;
        this.fileName = builder.fileName;
        this.uri = builder.uri;
        this.complete = builder.complete;
    }

    public static class MediaRequestBuilder {
        private final String mimeType;
        private String title;
        private long totalSize;
        private String fileName;
        private Uri uri;
        private boolean complete;

        public MediaRequestBuilder(String mimeType) {
            this.mimeType = mimeType;
        }

        public MediaRequestBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MediaRequestBuilder setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public MediaRequestBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public MediaRequestBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public MediaRequestBuilder setComplete(boolean complete) {
            this.complete = complete;
            return this;
        }

        public MediaRequest build() {
            return new MediaRequest(this);
        }
    }
}
