package app.resources;

// Color resource ids.
public final class ColorIds {
    /**
     * The hex in the name equals the value: 0x7F0604D1 is 2131100881.
     */
    public static final int COLOR_7F0604D1 = 2131100881;
}
