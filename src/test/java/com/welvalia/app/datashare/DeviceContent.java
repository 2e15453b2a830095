/*
 * Serves as the media and contacts provider in the tests. add() writes a real file and records a
 * row under media-store column names, and query() filters those rows by the URI's second path
 * segment and an optional MIME type. insert() appends contact values. Both lists are static, so
 * every provider instance shares them, and they keep their contents between tests until clear()
 * empties them. delete() and update() change nothing and report zero rows.
 */
package com.welvalia.app.datashare;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's media store and contacts for the tests and the start command: the media store
 * lists the files put on the device by kind (images, video, audio, file) with the columns the data
 * share asks for; contacts keep every row inserted.
 */
public class DeviceContent extends ContentProvider {
    /**
     * Each row keeps a kind key beside the media columns; query() matches on it, but returns only
     * the columns it is asked for.
     */
    private static final List<Map<String, Object>> rows = new ArrayList<>();
    /**
     * Copy-on-write lets a test thread stream the list while another thread inserts contacts.
     */
    static final List<ContentValues> contacts = new CopyOnWriteArrayList<>();

    /** Writes a file of the given size on the device and lists it in the media store. */
    static File add(File dir, String name, String kind, String mimeType, int size) throws IOException {
        // mkdirs() does nothing when the directory already exists.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] content = new byte[size];
            for (int i = 0; i < size; i++) {
                // Each byte is i*31 plus the name's length, so same-size files with names of
                // different length differ: for "photo.jpg" the bytes begin 9, 40, 71.
                content[i] = (byte) (i * 31 + name.length());
            }
            out.write(content);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("kind", kind);
        // _id is 1-based and counts rows since the last clear().
        row.put("_id", rows.size() + 1);
        row.put("_data", file.getAbsolutePath());
        // The title drops the last extension: "notes.v2.pdf" gives "notes.v2".
        row.put("title", name.substring(0, name.lastIndexOf('.')));
        row.put("_display_name", name);
        row.put("_size", size);
        row.put("mime_type", mimeType);
        row.put("bucket_display_name", dir.getName());
        // The media store keeps seconds, so lastModified's milliseconds are divided by 1000.
        row.put("date_modified", file.lastModified() / 1000);
        rows.add(row);
        return file;
    }

    static void clear() {
        rows.clear();
        contacts.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String kind = uri.getPathSegments().get(1);
        // With no projection, six default columns are returned.
        String[] columns = projection != null ? projection
                : new String[]{"_id", "_data", "title", "_display_name", "_size", "mime_type"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            // Only the first selection argument is used, compared with mime_type; the selection
            // string itself is ignored.
            boolean mimeMatches = selectionArgs == null || selectionArgs.length == 0
                    || String.valueOf(selectionArgs[0]).equals(row.get("mime_type"));
            if (row.get("kind").equals(kind) && mimeMatches) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A requested column that the row does not hold comes back as null.
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every row is kept, whatever the URI.
        contacts.add(values);
        // The appended id is the 1-based count after the insert.
        return ContentUris.withAppendedId(uri, contacts.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
