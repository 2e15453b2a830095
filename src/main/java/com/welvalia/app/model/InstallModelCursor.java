/*
 * Saves an InstallModel by collecting its package name and its state, converted to a number, in a
 * single call to the Cursor base class, then setting the returned id on the entity. Property ids
 * come from InstallModelInfo, so __ID_packageName is 3 and __ID_state is 6.
 */
package com.welvalia.app.model;

import app.util.InstallState;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor Java class for InstallModel.
 */
public final class InstallModelCursor extends Cursor<InstallModel> {
    private final static InstallModelInfo.InstallIdGetter idGetter = InstallModelInfo.idGetter;

    private final static int __ID_packageName = InstallModelInfo.packageNameProperty.id;
    private final static int __ID_state = InstallModelInfo.stateProperty.id;
    /**
     * One converter per cursor, used only in put to turn the state into its stored number.
     */
    private final InstallModel.RoleConverter roleConverter = new InstallModel.RoleConverter();

    public InstallModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, InstallModelInfo.instance, boxStore);

    }

    @Override
    public long getId(InstallModel entity) {
        return idGetter.getId(entity);
    }

    @Override
    public long put(InstallModel entity) {
        long __assignedId;
        java.lang.String __id2 = entity.getPackageName();
        int __id3;
        if (__id2 != null) {
            __id3 = __ID_packageName;
        } else {
            __id3 = 0;
        }
        InstallState __0 = entity.getState();
        int __id6;
        long __value6;
        // A null state is sent as id 0 with value 0, like a null package name, rather than being
        // passed to the converter.
        if (__0 != null) {
            __id6 = __ID_state;
            __value6 = roleConverter.convertToDatabaseValue(__0);
        } else {
            __id6 = 0;
            __value6 = 0L;
        }

        // Single complete put of all properties, returns the assigned id
        long __id = entity.getId();
        // The state travels in the first long slot; with only one string property, everything fits
        // in this one call, unlike DownloadModelCursor's two.
        __assignedId = collect313311(cursor, __id, 3,
                __id3, __id2, 0, null, 0, null,
                0, null, __id6, __value6,
                0, 0L, 0, 0L, 0, 0,
                0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);

        return __assignedId;
    }

    /** Creates cursors for InstallModel. */
    static final class InstallModelCursorFactory implements CursorFactory<InstallModel> {
        @Override
        public Cursor<InstallModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new InstallModelCursor(tx, cursor, boxStore);
        }
    }

}
