/*
 * A per-item predicate plus a whole-list pass; FilterApplier uses accept to drop items, then runs
 * apply over what remains.
 */
package obrevo;

import java.util.List;

public interface Filter<T> {
   boolean accept(T item);

   List<T> apply(List<T> items);
}
