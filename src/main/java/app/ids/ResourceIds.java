/*
 * Holds two int constants, idPrimary and idSecondary, assigned once in the static initializer.
 */
package app.ids;

// شناسه های منابع
public final class ResourceIds {
    public static final int idPrimary;
    public static final int idSecondary;

    static {
        idPrimary = 2131362439;
        idSecondary = 2131362698;
    }
}
