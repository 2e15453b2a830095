/*
 * Builds a MediaRequest from a DownloadEntry, copying the MIME type, title, total size, file name,
 * URI and completeness flag.
 */
package app.download;

import media.MediaRequest;

public final class RequestConverter {

    /**
     * The entry's path, ETag, files, cache URI and creation time are not carried over.
     */
    public static MediaRequest toRequest(DownloadEntry entry) {
        return (new MediaRequest.MediaRequestBuilder(entry.getMimeType()))
                .setTitle(entry.getTitle())
                .setTotalSize(entry.getTotalSize())
                .setFileName(entry.getFileName())
                .setUri(entry.getUri())
                .setComplete(entry.isComplete())
                .build();
    }
}
