package app.sheet;

// Style resource ids of the bottom sheet.
public final class StyleIds {
    /**
     * The theme passed to the BottomSheetDialog in OptionBottomSheetFragment.
     */
    public static final int BOTTOM_SHEET_THEME = 2132017475;
}
