// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.Box.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The objects of one entity class, as rows of values by property id in id order. Reads build the
 * entity with its no-argument constructor and set each property's field, through the property's
 * converter where it has one.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entity;
    private final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> entity) {
        this.store = store;
        this.entity = entity;
    }

    /** Stores the object through its generated cursor and returns its id, new when it had none. */
    public long put(T object) {
        Transaction tx = new Transaction(this);
        try {
            return entity.getCursorFactory().createCursor(tx, tx.handle, store).put(object);
        } finally {
            tx.close();
        }
    }

    synchronized long store(long id, Map<Integer, Object> values) {
        long key = id != 0 ? id : lastId + 1;
        lastId = Math.max(lastId, key);
        Map<Integer, Object> row = new HashMap<>(values);
        row.put(entity.getIdProperty().id, key);
        rows.put(key, row);
        return key;
    }

    public synchronized boolean remove(T object) {
        return rows.remove(entity.getIdGetter().getId(object)) != null;
    }

    public synchronized long count() {
        return rows.size();
    }

    public List<T> getAll() {
        return find(row -> true, null);
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** The rows that pass the condition, in id order or in the given order, as entities. */
    public synchronized List<T> find(Predicate<Map<Integer, Object>> condition, Comparator<Map<Integer, Object>> order) {
        List<Map<Integer, Object>> found = new ArrayList<>();
        for (Map<Integer, Object> row : rows.values()) {
            if (condition.test(row)) {
                found.add(row);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        List<T> objects = new ArrayList<>();
        for (Map<Integer, Object> row : found) {
            objects.add(read(row));
        }
        return objects;
    }

    @SuppressWarnings("unchecked")
    private T read(Map<Integer, Object> row) {
        try {
            Constructor<T> constructor = entity.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Property<T> property : entity.getAllProperties()) {
                Object value = toFieldType(row.get(property.id), property.type);
                if (property.converterClass != null) {
                    value = ((PropertyConverter<Object, Object>) property.converterClass.getDeclaredConstructor()
                            .newInstance()).convertToEntityProperty(value);
                }
                if (value != null) {
                    Field field = entity.getEntityClass().getDeclaredField(property.name);
                    field.setAccessible(true);
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't read a " + entity.getEntityName(), e);
        }
    }

    /** Numbers are stored as the cursor sent them: booleans as 1 or 0, ints in long slots. */
    private static Object toFieldType(Object value, Class<?> type) {
        if (!(value instanceof Number number)) {
            return value;
        }
        if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        }
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        return value;
    }
}
