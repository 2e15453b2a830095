/*
 * Holds one Android resource id as a compile-time constant.
 */
package app.resources2;

public final class ResourceIds {
   public static final int RES_ID = 2131165951;
}
