/*
 * Three consecutive resource ids, 0x7F160007 to 0x7F160009, as int constants.
 */
package app.resources;

// Resource ids.
public final class BoolIds {
    public static final int RES_7F160007 = 2132148231;
    public static final int RES_7F160008 = 2132148232;
    public static final int RES_7F160009 = 2132148233;
}
