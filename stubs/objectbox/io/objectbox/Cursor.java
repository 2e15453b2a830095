// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.Cursor.
package io.objectbox;

/**
 * Base of the generated cursors. put() hands the entity's values to the collect calls, whose
 * flags say whether a call is the first of a put (1) and whether it completes it (2); the
 * completing call stores the row under keyIfComplete, or under a new id when that is 0, and
 * returns the row's id.
 */
public abstract class Cursor<T> {
    private static final int PUT_FLAG_COMPLETE = 2;

    protected final long cursor;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idStr4, valueStr4);
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBytes, byte[] valueBytes,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat, float valueFloat, int idDouble, double valueDouble) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBytes, valueBytes, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3, idFloat, valueFloat, idDouble, valueDouble);
    }

    /** Hands each (property id, value) pair to the cursor's transaction. */
    private static long collect(long cursor, long keyIfComplete, int flags, Object... idsAndValues) {
        Transaction tx = Transaction.forHandle(cursor);
        for (int i = 0; i < idsAndValues.length; i += 2) {
            tx.collect((Integer) idsAndValues[i], idsAndValues[i + 1]);
        }
        return (flags & PUT_FLAG_COMPLETE) != 0 ? tx.complete(keyIfComplete) : 0;
    }
}
