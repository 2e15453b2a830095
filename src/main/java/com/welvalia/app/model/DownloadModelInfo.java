package com.welvalia.app.model;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * ObjectBox gen properties for DownloadModel.
 */
public final class DownloadModelInfo implements d_2<DownloadModel> {
    /**
     * Static fields initialize in textual order. cursorFactory, idGetter and instance must come
     * before the properties, which pass instance to their constructors. Placed after them,
     * instance would still be null.
     */
    public final static Class<DownloadModel> entityClass = DownloadModel.class;

    public final static gh.a_2<DownloadModel> cursorFactory = new DownloadModelCursor.DownloadModelCursorFactory();

    final static DownloadIdGetter idGetter = new DownloadIdGetter();

    public final static DownloadModelInfo instance = new DownloadModelInfo();

    /**
     * The first number equals the property's position in properties. The second equals the id
     * given to d for the same name in ObjectBoxModelProvider. For example, applicationId is 1 and
     * 6 here and d(6, ...) there.
     */
    public static final h_2<DownloadModel> idProperty = new h_2<>(instance, 0, 1, long.class, "id", true, "id");

    public static final h_2<DownloadModel> applicationIdProperty = new h_2<>(instance, 1, 6, long.class, "applicationId");

    public static final h_2<DownloadModel> titleProperty = new h_2<>(instance, 2, 2, String.class, "title");

    public static final h_2<DownloadModel> packageNameProperty = new h_2<>(instance, 3, 3, String.class, "packageName");

    public static final h_2<DownloadModel> imageProperty = new h_2<>(instance, 4, 7, String.class, "image");

    public static final h_2<DownloadModel> checkProperty = new h_2<>(instance, 5, 8, boolean.class, "check");

    public static final h_2<DownloadModel> versionCodeProperty = new h_2<>(instance, 6, 4, int.class, "versionCode");

    public static final h_2<DownloadModel> extProperty = new h_2<>(instance, 7, 10, String.class, "ext");

    public static final h_2<DownloadModel> referenceIdProperty = new h_2<>(instance, 8, 5, long.class, "referenceId");

    public static final h_2<DownloadModel> uriProperty = new h_2<>(instance, 9, 9, String.class, "uri");

    /**
     * Kept in the same order as each property's first constructor argument.
     */
    @SuppressWarnings("unchecked")
    public static final h_2<DownloadModel>[] properties = new h_2[] {
        idProperty,
        applicationIdProperty,
        titleProperty,
        packageNameProperty,
        imageProperty,
        checkProperty,
        versionCodeProperty,
        extProperty,
        referenceIdProperty,
        uriProperty
    };

    public static final h_2<DownloadModel> primaryKey = idProperty;

    @Override
    public Class<DownloadModel> x() {
        return entityClass;
    }

    @Override
    public String A() {
        return "DownloadModel";
    }

    @Override
    public gh.a_2<DownloadModel> D() {
        return cursorFactory;
    }

    @Override
    public gh.b_2<DownloadModel> j() {
        return idGetter;
    }

    @Override
    public h_2<DownloadModel>[] o() {
        return properties;
    }

    static final class DownloadIdGetter implements gh.b_2<DownloadModel> {
        @Override
        public long a(DownloadModel object) {
            // Reads the package-visible field directly.
            return object.id;
        }
    }

}
