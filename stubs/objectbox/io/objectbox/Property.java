// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.Property.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;

/** One stored property of an entity: its id in the model, the field's name and type, its converter. */
public class Property<ENTITY> {
    public final int id;
    public final Class<?> type;
    public final String name;
    public final String dbName;
    @SuppressWarnings("rawtypes")
    public final Class<? extends PropertyConverter> converterClass;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name,
                    boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    @SuppressWarnings("rawtypes")
    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name,
                    boolean isId, String dbName, Class<? extends PropertyConverter> converterClass,
                    Class<?> customType) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.dbName = dbName;
        this.converterClass = converterClass;
    }
}
