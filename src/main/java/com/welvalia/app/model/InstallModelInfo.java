package com.welvalia.app.model;

import app.util.InstallState;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * ObjectBox gen properties for InstallModel.
 */
public final class InstallModelInfo implements d_2<InstallModel> {
    public final static Class<InstallModel> entityClass = InstallModel.class;

    public final static gh.a_2<InstallModel> cursorFactory = new InstallModelCursor.InstallModelCursorFactory();

    final static InstallIdGetter idGetter = new InstallIdGetter();

    /**
     * Declared before the properties because they take it as their first argument.
     */
    public final static InstallModelInfo instance = new InstallModelInfo();

    public static final h_2<InstallModel> idProperty = new h_2<>(instance, 0, 1, long.class, "id", true, "id");

    public static final h_2<InstallModel> packageNameProperty = new h_2<>(instance, 1, 3, String.class, "packageName");

    /**
     * Stored as int. The converter class and InstallState let stored values be turned back through
     * RoleConverter. The second number, 6, matches d(6, ...) in ObjectBoxModelProvider.
     */
    public static final h_2<InstallModel> stateProperty = new h_2<>(instance, 2, 6, int.class, "state", false, "state", InstallModel.RoleConverter.class, InstallState.class);

    @SuppressWarnings("unchecked")
    public static final h_2<InstallModel>[] properties = new h_2[] {
        idProperty,
        packageNameProperty,
        stateProperty
    };

    public static final h_2<InstallModel> primaryKey = idProperty;

    @Override
    public Class<InstallModel> x() {
        return entityClass;
    }

    @Override
    public String A() {
        return "InstallModel";
    }

    @Override
    public gh.a_2<InstallModel> D() {
        return cursorFactory;
    }

    @Override
    public gh.b_2<InstallModel> j() {
        return idGetter;
    }

    @Override
    public h_2<InstallModel>[] o() {
        return properties;
    }

    static final class InstallIdGetter implements gh.b_2<InstallModel> {
        @Override
        public long a(InstallModel object) {
            // Goes through getId because id is private in InstallModel.
            return object.getId();
        }
    }

}
