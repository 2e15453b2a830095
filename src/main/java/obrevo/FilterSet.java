/*
 * Combines filters that a factory builds from a SelectableSet with filters added directly, and is
 * assembled through FilterSetBuilder. getFilters rebuilds the factory-made filters from the
 * source's current items on each call and appends the fixed filters after them. Changes to the
 * source therefore take effect on the next call.
 */
package obrevo;

import java.util.ArrayList;
import java.util.List;

import selection.Selectable;
import selection.SelectableSet;

public class FilterSet<T> {
   private FilterFactory<T> factory;
   private SelectableSet source;
   private List<Filter<T>> filters;

   public List<Filter<T>> getFilters() {
      // A new list per call, so callers adding to or removing from it leave the stored filters
      // untouched.
      ArrayList<Filter<T>> result = new ArrayList<>();
      SelectableSet selectableSet = this.source;
      // Without a source, only the directly added filters are returned and the factory is not
      // used.
      if (selectableSet != null) {
         for (Selectable selectable : selectableSet.getItems()) {
            result.add(this.factory.createFilter(selectable));
         }
      }

      result.addAll(this.filters);
      return result;
   }

   private FilterSet(SelectableSet source, FilterFactory<T> factory, List<Filter<T>> filters) {
      this.source = source;
      this.factory = factory;
      this.filters = filters;
   }

   public static class FilterSetBuilder<T> {
      private FilterFactory<T> factory;
      private SelectableSet source;
      private List<Filter<T>> filters;

      public FilterSetBuilder() {
         this.filters = new ArrayList<>();
      }

      public FilterSet.FilterSetBuilder addFilter(Filter<T> filter) {
         this.filters.add(filter);
         return this;
      }

      public FilterSet<T> build() {
         // The builder's list is passed without copying, so addFilter after build also changes the
         // built set's filters.
         return new FilterSet<T>(this.source, this.factory, this.filters);
      }

      /**
       * Source and factory are set together; the factory is used only when the source is non-null.
       */
      public FilterSet.FilterSetBuilder setSource(SelectableSet source, FilterFactory<T> factory) {
         this.source = source;
         this.factory = factory;
         return this;
      }
   }
}
