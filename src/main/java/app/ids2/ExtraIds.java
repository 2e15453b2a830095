package app.ids2;

// View resource id.
public final class ExtraIds {
    /**
     * The hex in the name equals the value: 0x7F0A0555 is 2131363157.
     */
    public static final int ID_7F0A0555 = 2131363157;
}
