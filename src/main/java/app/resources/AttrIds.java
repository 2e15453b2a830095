/*
 * Attribute resource id constants, each value equal to its name's hex suffix.
 */
package app.resources;

// Attribute resource ids.
public final class AttrIds {
    public static final int ATTR_7F04011D = 2130968861;

    public static final int ATTR_7F04013D = 2130968893;

    public static final int ATTR_7F04060C = 2130970124;
}
