/*
 * Builds a bottom-sheet dialog from a fixed layout with a title, two buttons and a frame into
 * which a subclass may put its own content. When the sheet is dismissed, it reports to the parent
 * fragment, or else the activity. onCreateDialog inflates the layout and keeps the buttons, then
 * calls the createContentView and onContentViewCreated hooks in that order before adding the
 * result to the frame. expand and setTitle look views up through the stored dialog, so they work
 * only after onCreateDialog has run.
 */
package app.sheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OptionBottomSheetFragment extends BottomSheetDialogFragment {
    private BottomSheetDialog bottomSheetDialog;
    private Button primaryButton;
    private Button secondaryButton;

    public interface OnResultListener {
        void onResult(String tag);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    //通过OnCreateDialog来创建底部弹出框
    @Override
    public Dialog onCreateDialog(Bundle b) {
        bottomSheetDialog = new BottomSheetDialog(requireContext(), StyleIds.BOTTOM_SHEET_THEME);
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        View builtIn = inflater.inflate(LayoutIds.BOTTOM_SHEET, null);

        primaryButton = builtIn.findViewById(SheetViewIds.PRIMARY_BUTTON);
        secondaryButton = builtIn.findViewById(SheetViewIds.SECONDARY_BUTTON);

        bottomSheetDialog.setContentView(builtIn);

        FrameLayout extraPlaceHolder = builtIn.findViewById(SheetViewIds.CONTENT_CONTAINER);

        // A null result, the default, leaves the frame empty; otherwise the view is added only
        // after onContentViewCreated, so the hook sees it before it is attached.
        View extra = createContentView(inflater, extraPlaceHolder, b);
        if (extra != null) {
            onContentViewCreated(extra, b);

            extraPlaceHolder.addView(extra);
        }

        return bottomSheetDialog;
    }

    protected Button getSecondaryButton() {
        return secondaryButton;
    }

    protected Button getPrimaryButton() {
        return primaryButton;
    }

    protected void onContentViewCreated(View contentView, Bundle b) {
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup builtinHolder, Bundle b) {
        return null;
    }

    public void expand() {
        View sheet = bottomSheetDialog.findViewById(SheetViewIds.BOTTOM_SHEET);
        // The cast requires the sheet view to be a FrameLayout; a view of another type throws
        // ClassCastException here.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((FrameLayout) sheet);

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void setTitle(CharSequence title) {
        TextView titleTextView = bottomSheetDialog.findViewById(SheetViewIds.TITLE);

        titleTextView.setText(title);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Object parentFragment = getParentFragment();
        if (parentFragment == null)
            parentFragment = requireActivity();

        // Only a sheet shown with a tag reports, and the tag tells the listener which sheet
        // closed; a parent that is not an OnResultListener is skipped without error.
        if (parentFragment instanceof OnResultListener && getTag() != null)
            ((OnResultListener) parentFragment).onResult(getTag());
    }
}
