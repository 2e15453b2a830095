package app.sheet;

// Layout resource ids of the bottom sheet.
public final class LayoutIds {
    /**
     * Inflated by OptionBottomSheetFragment. It must match the id of the built layout.
     */
    public static final int BOTTOM_SHEET = 2131558497;
}
