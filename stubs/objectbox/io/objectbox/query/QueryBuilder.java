// Stand-in for ObjectBox (objectbox-java) on machines without its native library: io.objectbox.query.QueryBuilder.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Predicate;

/** Conditions on a box's rows, all of which a row must meet, and the order of the results. */
public class QueryBuilder<T> {

    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    private final Box<T> box;
    private Predicate<Map<Integer, Object>> condition = row -> true;
    private Comparator<Map<Integer, Object>> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        condition = condition.and(row -> row.get(property.id) instanceof Number number && number.longValue() == value);
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        condition = condition.and(row -> row.get(property.id) instanceof String text
                && (order == StringOrder.CASE_INSENSITIVE ? text.equalsIgnoreCase(value) : text.equals(value)));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> order(Property<T> property) {
        Comparator<Map<Integer, Object>> next = Comparator.comparing(row -> (Comparable) row.get(property.id),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    /**
     * ObjectBox's build() closes the builder, and any later call throws. This stub's builder stays
     * usable, and later conditions don't change a query already built.
     */
    public Query<T> build() {
        return new Query<>(box, condition, order);
    }
}
