// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.Transaction.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One put into a box. The generated cursor hands the entity's values to the static collect calls
 * under its cursor handle; this gathers them by property id and, on the completing call, stores
 * them as the box's row.
 */
public class Transaction {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Transaction> OPEN = new ConcurrentHashMap<>();

    final long handle = HANDLES.incrementAndGet();
    private final Box<?> box;
    private final Map<Integer, Object> values = new HashMap<>();

    Transaction(Box<?> box) {
        this.box = box;
        OPEN.put(handle, this);
    }

    static Transaction forHandle(long handle) {
        Transaction tx = OPEN.get(handle);
        if (tx == null) {
            throw new IllegalStateException("No open transaction for cursor " + handle);
        }
        return tx;
    }

    /** Property id 0 marks an unused slot or a null value. */
    void collect(int propertyId, Object value) {
        if (propertyId != 0) {
            values.put(propertyId, value);
        }
    }

    long complete(long id) {
        return box.store(id, values);
    }

    void close() {
        OPEN.remove(handle);
    }
}
