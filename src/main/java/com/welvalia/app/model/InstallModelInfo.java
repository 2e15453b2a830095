/*
 * Describes the InstallModel entity to ObjectBox: its class, names, entity id, the Property
 * objects for id, packageName and state, the cursor factory and the id getter.
 * createObjectBoxModel registers instance, and InstallModelCursor takes its property ids and id
 * getter from here. The array order sets each property's position, which the first constructor
 * numbers follow.
 */
package com.welvalia.app.model;

import app.util.InstallState;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox gen properties for InstallModel.
 */
public final class InstallModelInfo implements EntityInfo<InstallModel> {
    public final static Class<InstallModel> entityClass = InstallModel.class;

    public final static CursorFactory<InstallModel> cursorFactory = new InstallModelCursor.InstallModelCursorFactory();

    final static InstallIdGetter idGetter = new InstallIdGetter();

    /**
     * Declared before the Property fields because statics initialize in order and each Property
     * captures instance; placed below them, it would still be null when they are built.
     */
    public final static InstallModelInfo instance = new InstallModelInfo();

    public static final Property<InstallModel> idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");

    /**
     * Position 1 but id 3, matching id(3, ...) for packageName in ObjectBoxModelProvider.
     */
    public static final Property<InstallModel> packageNameProperty = new Property<>(instance, 1, 3, String.class, "packageName");

    /**
     * Stored as int. The converter class and InstallState let stored values be turned back through
     * RoleConverter. The second number, 6, matches id(6, ...) in ObjectBoxModelProvider.
     */
    public static final Property<InstallModel> stateProperty = new Property<>(instance, 2, 6, int.class, "state", false, "state", InstallModel.RoleConverter.class, InstallState.class);

    @SuppressWarnings("unchecked")
    public static final Property<InstallModel>[] properties = new Property[] {
        idProperty,
        packageNameProperty,
        stateProperty
    };

    /**
     * Same object as idProperty.
     */
    public static final Property<InstallModel> primaryKey = idProperty;

    @Override
    public Class<InstallModel> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "InstallModel";
    }

    @Override
    public String getDbName() {
        return "InstallModel";
    }

    /**
     * The id given to EntityBuilder.id in ObjectBoxModelProvider for this entity.
     */
    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public Property<InstallModel> getIdProperty() {
        return idProperty;
    }

    @Override
    public CursorFactory<InstallModel> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<InstallModel> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<InstallModel>[] getAllProperties() {
        return properties;
    }

    /**
     * Goes through getId() because the id field is private in InstallModel, unlike DownloadModel's
     * package-private one.
     */
    static final class InstallIdGetter implements IdGetter<InstallModel> {
        @Override
        public long getId(InstallModel object) {
            return object.getId();
        }
    }

}
