/*
 * Saves a DownloadModel into the store by handing each field value, paired with its property id,
 * to the Cursor base class. The ids are read once from DownloadModelInfo, so __ID_applicationId is
 * 6 and __ID_title is 2, matching the second constructor numbers there. put splits the write into
 * two calls and writes the resulting id back into the entity, where the static id getter later
 * reads it.
 */
package com.welvalia.app.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor Java class for DownloadModel.
 */
public final class DownloadModelCursor extends Cursor<DownloadModel> {
    private final static DownloadModelInfo.DownloadIdGetter idGetter = DownloadModelInfo.idGetter;

    private final static int __ID_applicationId = DownloadModelInfo.applicationIdProperty.id;
    private final static int __ID_title = DownloadModelInfo.titleProperty.id;
    private final static int __ID_packageName = DownloadModelInfo.packageNameProperty.id;
    private final static int __ID_image = DownloadModelInfo.imageProperty.id;
    private final static int __ID_check = DownloadModelInfo.checkProperty.id;
    private final static int __ID_versionCode = DownloadModelInfo.versionCodeProperty.id;
    private final static int __ID_ext = DownloadModelInfo.extProperty.id;
    private final static int __ID_referenceId = DownloadModelInfo.referenceIdProperty.id;
    private final static int __ID_uri = DownloadModelInfo.uriProperty.id;

    public DownloadModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DownloadModelInfo.instance, boxStore);

    }

    @Override
    public long getId(DownloadModel entity) {
        return idGetter.getId(entity);
    }

    @Override
    public long put(DownloadModel entity) {
        java.lang.String __id2 = entity.title;
        int __id3;
        // A null string is paired with 0 instead of its property id, the same 0 that the unused
        // slots of the later call carry.
        if (__id2 != null) {
            __id3 = __ID_title;
        } else {
            __id3 = 0;
        }
        java.lang.String __id4 = entity.packageName;
        int __id5;
        if (__id4 != null) {
            __id5 = __ID_packageName;
        } else {
            __id5 = 0;
        }
        java.lang.String __id7 = entity.image;
        int __id8;
        if (__id7 != null) {
            __id8 = __ID_image;
        } else {
            __id8 = 0;
        }
        java.lang.String __id9 = entity.ext;
        int __id10;
        if (__id9 != null) {
            __id10 = __ID_ext;
        } else {
            __id10 = 0;
        }

        // First part of the put: the string properties
        collect400000(
                cursor, 0, 1,
                __id3, __id2, __id5, __id4, __id8, __id7, __id10, __id9);

        // Each call takes at most four strings, so with five string fields uri goes in the first
        // string slot of the completing call.
        java.lang.String __id1 = entity.uri;
        int __id6 = __id1 != null ? __ID_uri : 0;

        // Completing part of the put: remaining properties, returns the assigned id
        long __id = entity.id;
        // check is stored as a number, 1 for true and 0 for false; the trailing zero pairs fill
        // slots this entity has no values for.
        long __assignedId = collect313311(cursor, __id, 2,
                __id6, __id1, 0, null, 0, null,
                0, null,
                __ID_applicationId, entity.applicationId, __ID_referenceId, entity.referenceId,
                __ID_versionCode, entity.versionCode, __ID_check, entity.check ? 1 : 0,
                0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned id back means an entity put with id 0 now carries its new id, so a
        // later put of the same object updates it rather than inserting again.
        entity.id = __assignedId;

        return __assignedId;
    }

    /** Creates cursors for DownloadModel. */
    static final class DownloadModelCursorFactory implements CursorFactory<DownloadModel> {
        @Override
        public Cursor<DownloadModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadModelCursor(tx, cursor, boxStore);
        }
    }

}
