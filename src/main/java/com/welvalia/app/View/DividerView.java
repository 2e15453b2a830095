/*
 * Adds a 1dp grey line, inset 16dp from both sides, to the given container, and lets callers show
 * or hide it later.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.welvalia.app.R;

import app.util.TokenConfig;

public class DividerView {

    /**
     * Kept so that setDividerVisibility acts on the same view that was added to the container.
     */
    private View divider;

    public DividerView(Context context, ViewGroup container) {
        divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_divider));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TokenConfig.dpToPx(1, context));
        layoutParams.setMargins(TokenConfig.dpToPx(16, context), 0, TokenConfig.dpToPx(16, context), 0);
        divider.setLayoutParams(layoutParams);
        container.addView(divider);
    }

    /**
     * GONE removes the line's 1dp height from the layout, while INVISIBLE keeps that space.
     */
    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

}
