/*
 * Describes the DownloadModel entity to ObjectBox: its class, names, entity id, the Property
 * objects that name each stored field, the cursor factory and the id getter. The static instance
 * is what createObjectBoxModel registers, and DownloadModelCursor copies the property ids and the
 * id getter from here. The order of the properties array sets each Property's position, so the
 * first constructor numbers and the array must stay in step.
 */
package com.welvalia.app.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox gen properties for DownloadModel.
 */
public final class DownloadModelInfo implements EntityInfo<DownloadModel> {
    public final static Class<DownloadModel> entityClass = DownloadModel.class;

    public final static CursorFactory<DownloadModel> cursorFactory = new DownloadModelCursor.DownloadModelCursorFactory();

    final static DownloadIdGetter idGetter = new DownloadIdGetter();

    /**
     * Must come before the Property fields, since statics initialize in declaration order and each
     * Property captures instance; moved below them, the properties would receive null.
     */
    public final static DownloadModelInfo instance = new DownloadModelInfo();

    /**
     * The first number equals the property's position in properties. The second equals the id
     * given to id for the same name in ObjectBoxModelProvider. For example, applicationId is 1 and
     * 6 here and id(6, ...) there.
     */
    public static final Property<DownloadModel> idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");

    /**
     * Declaration order, not id order, sets positions: applicationId is position 1 yet id 6, and
     * ext is position 7 but id 10.
     */
    public static final Property<DownloadModel> applicationIdProperty = new Property<>(instance, 1, 6, long.class, "applicationId");

    public static final Property<DownloadModel> titleProperty = new Property<>(instance, 2, 2, String.class, "title");

    public static final Property<DownloadModel> packageNameProperty = new Property<>(instance, 3, 3, String.class, "packageName");

    public static final Property<DownloadModel> imageProperty = new Property<>(instance, 4, 7, String.class, "image");

    public static final Property<DownloadModel> checkProperty = new Property<>(instance, 5, 8, boolean.class, "check");

    public static final Property<DownloadModel> versionCodeProperty = new Property<>(instance, 6, 4, int.class, "versionCode");

    public static final Property<DownloadModel> extProperty = new Property<>(instance, 7, 10, String.class, "ext");

    public static final Property<DownloadModel> referenceIdProperty = new Property<>(instance, 8, 5, long.class, "referenceId");

    public static final Property<DownloadModel> uriProperty = new Property<>(instance, 9, 9, String.class, "uri");

    @SuppressWarnings("unchecked")
    public static final Property<DownloadModel>[] properties = new Property[] {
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

    /**
     * Alias of idProperty, so code using primaryKey and code calling getIdProperty() get the same
     * object.
     */
    public static final Property<DownloadModel> primaryKey = idProperty;

    @Override
    public Class<DownloadModel> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "DownloadModel";
    }

    @Override
    public String getDbName() {
        // Same string as getEntityName, so the stored entity keeps the Java class name.
        return "DownloadModel";
    }

    /**
     * The id given to EntityBuilder.id in ObjectBoxModelProvider for this entity.
     */
    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public Property<DownloadModel> getIdProperty() {
        return idProperty;
    }

    @Override
    public CursorFactory<DownloadModel> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<DownloadModel> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<DownloadModel>[] getAllProperties() {
        return properties;
    }

    /**
     * Reads the package-private id field directly, which works only because this class sits in the
     * same package as DownloadModel; it yields 0 for an object never put, since no constructor
     * sets id.
     */
    static final class DownloadIdGetter implements IdGetter<DownloadModel> {
        @Override
        public long getId(DownloadModel object) {
            return object.id;
        }
    }

}
