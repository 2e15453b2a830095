/*
 * Dimension resource id constants; 0x7F0702EC, for example, is decimal 2131165932.
 */
package app.resources;

// Dimension resource ids.
public final class DimenIds {
    public static final int DIMEN_7F0702EC = 2131165932;

    public static final int DIMEN_7F07034E = 2131166030;

    public static final int DIMEN_7F07034F = 2131166031;
}
