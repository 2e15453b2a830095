/*
 * Two consecutive resource ids, 0x7F0F0001 and 0x7F0F0002, as constants.
 */
package app.resources;

// Resource ids.
public final class MiscIds {
    public static final int RES_7F0F0001 = 2131689473;

    public static final int RES_7F0F0002 = 2131689474;
}
