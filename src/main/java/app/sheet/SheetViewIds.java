package app.sheet;

import com.welvalia.app.R;

// View ids of the bottom sheet layout (LayoutIds.BOTTOM_SHEET) and of the dialog around it.
public final class SheetViewIds {
    public static final int PRIMARY_BUTTON = R.id.sheetPrimaryButton;
    public static final int SECONDARY_BUTTON = R.id.sheetSecondaryButton;
    public static final int CONTENT_CONTAINER = R.id.sheetContent;
    public static final int TITLE = R.id.sheetTitle;
    // The FrameLayout that BottomSheetDialog puts the content in.
    public static final int BOTTOM_SHEET = com.google.android.material.R.id.design_bottom_sheet;
}
