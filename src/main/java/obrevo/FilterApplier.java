/*
 * Runs a FilterSet over a list in two passes. The first pass keeps only the items that no filter
 * accepts. The second feeds the surviving list through each filter's apply in turn, so each output
 * becomes the next input. The input list itself is not changed.
 */
package obrevo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterApplier<T> {
   public List<T> applyFilters(FilterSet<T> filterSet, List<T> items) {
      List<T> result = new ArrayList<>();
      // getFilters builds a fresh list on every call, so it is fetched once here and reused for
      // both passes.
      List<Filter<T>> filters = filterSet.getFilters();
      Iterator<T> itemIterator = items.iterator();

      // an item is dropped as soon as any filter accepts it
      while(itemIterator.hasNext()) {
         T item = itemIterator.next();
         Iterator<Filter<T>> filterIterator = filters.iterator();

         boolean matched;
         while(true) {
            // matched is reset before each check, so it ends true only when the loop breaks on an
            // accepting filter; with filters [A, B] where only B accepts, the item is dropped.
            matched = false;
            if (!filterIterator.hasNext()) {
               break;
            }

            if (filterIterator.next().accept(item)) {
               matched = true;
               break;
            }
         }

         if (!matched) {
            result.add(item);
         }
      }

      // The loop body is empty because the update clause does the work: with filters [A, B] the
      // return value is B.apply(A.apply(kept)).
      for(Iterator<Filter<T>> filterIterator = filters.iterator(); filterIterator.hasNext(); result = filterIterator.next().apply(result)) {
      }

      return result;
   }
}
