// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.BoxStore.
package io.objectbox;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The store: one box per entity class, held in memory while the store is open. */
public class BoxStore implements Closeable {
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private boolean closed;

    BoxStore(List<EntityInfo<?>> entityInfos) {
        for (EntityInfo<?> entity : entityInfos) {
            entities.put(entity.getEntityClass(), entity);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
        EntityInfo<T> entity = (EntityInfo<T>) entities.get(entityClass);
        if (entity == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, entity));
    }

    @Override
    public synchronized void close() {
        closed = true;
        boxes.clear();
    }
}
