/*
 * Turns one Selectable into a Filter; FilterSet calls it once for each item of its source on every
 * getFilters call.
 */
package obrevo;

import selection.Selectable;

public interface FilterFactory<T> {
   Filter<T> createFilter(Selectable selectable);
}
