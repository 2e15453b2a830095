// Stand-in for nex3z FlowLayout (com.nex3z:flowlayout, not served by the registry):
// com.nex3z.flowlayout.FlowLayout, a ViewGroup that places its children left to right and wraps
// them into a new row when the row is full. The gravity's horizontal part aligns each row.
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private int gravity = Gravity.START | Gravity.TOP;

    public FlowLayout(Context context) {
        super(context);
    }

    /**
     * The attributes go only to ViewGroup. The library's own layout attributes, such as child and
     * row spacing, are ignored here, so children sit edge to edge and rows touch.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    private static int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /** The width and height a row takes. */
    private static int[] extent(List<View> row) {
        int width = 0;
        int height = 0;
        for (View child : row) {
            width += outerWidth(child);
            height = Math.max(height, outerHeight(child));
        }
        return new int[]{width, height};
    }

    /** Splits the measured, visible children into rows no wider than maxRowWidth. */
    private List<List<View>> rows(int maxRowWidth) {
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = outerWidth(child);
            if (!row.isEmpty() && rowWidth + width > maxRowWidth) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        return rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int maxRowWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        int width = 0;
        int height = 0;
        for (List<View> row : rows(maxRowWidth)) {
            int[] extent = extent(row);
            width = Math.max(width, extent[0]);
            height += extent[1];
        }
        setMeasuredDimension(resolveSize(width + horizontalPadding, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int horizontalGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int top = getPaddingTop();
        for (List<View> row : rows(available)) {
            int[] extent = extent(row);
            int left = getPaddingLeft();
            if (horizontalGravity == Gravity.RIGHT) {
                left += available - extent[0];
            } else if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
                left += (available - extent[0]) / 2;
            }
            for (View child : row) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += outerWidth(child);
            }
            top += extent[1];
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
