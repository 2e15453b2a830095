/*
 * Static no-op helpers: keepAll returns the list unchanged, and rejectAll returns false, so used
 * as accept it drops no item.
 */
package obrevo;

import java.util.List;

public final class Filters<T> {
   public static List keepAll(Filter filter, List items) {
      return items;
   }

   public static boolean rejectAll(Filter filter, Object item) {
      return false;
   }
}
