/*
 * Holds one Android layout resource id as a compile-time constant.
 */
package app.resources2;

public final class LayoutIds {
   public static final int LAYOUT_ID = 2130969049;
}
