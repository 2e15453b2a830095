/*
 * Builds a titled genre list for a block and appends it to the container. A vertical wrapper holds
 * a header bar, with a yellow accent strip and the genres string as its title, followed by a
 * vertical list with one row per item: the item's title, a bullet icon at the end and a 1 dp
 * divider along the bottom. Tapping a row asks ActivityMain to open a category listing for that
 * item's id. When TokenConfig.loEnabled is set, the bar and rows switch to right-to-left and
 * margins move to the other side; an empty item list leaves only the header.
 */
package com.welvalia.app.View;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import app.fragment.MovieListFragment;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.ItemModel;

import app.util.AppPreferences;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

public class GenresView {

    public GenresView(Context context, ViewGroup container, BlockModel model) {
        new AppPreferences(context);
        //linearParent
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams linearlayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        // A 16 dp bottom margin separates this block from whatever the container adds next.
        linearlayoutParams.setMargins(0, 0, 0, TokenConfig.dpToPx(16, context));
        linearlayout.setLayoutParams(linearlayoutParams);


        //bar
        RelativeLayout bar = new RelativeLayout(context);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        bar.setLayoutParams(barParams);
        // In right-to-left mode START rules resolve to the right edge, which is why the margins
        // below put the 16 dp on the right instead of the left.
        if (TokenConfig.loEnabled)
            bar.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);

        //accent bar
        View accentBar = new View(context);
        accentBar.setBackgroundColor(ContextCompat.getColor(context, R.color.imdb_yellow));
        RelativeLayout.LayoutParams accentBarParams = new RelativeLayout.LayoutParams(
                TokenConfig.dpToPx(2, context),
                TokenConfig.dpToPx(24, context)
        );
        accentBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        accentBarParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        // setMargins takes left, top, right, bottom: with loEnabled off this gives (16dp, 0, 0,
        // 0), with it on (0, 0, 16dp, 0), so the strip stays 16 dp from its start edge in either
        // direction.
        accentBarParams.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(16, context) , 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(16, context) : 0, 0);
        accentBar.setLayoutParams(accentBarParams);
        bar.addView(accentBar);

        //bar title
        AppCompatTextView barTitle = new AppCompatTextView(context);
        barTitle.setText(context.getResources().getString(R.string.genres));
        barTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        barTitle.setTextColor(ContextCompat.getColor(context, R.color.text_grey_darker));

        barTitle.setPadding(TokenConfig.dpToPx(16, context), TokenConfig.dpToPx(8, context), TokenConfig.dpToPx(16, context), TokenConfig.dpToPx(8, context));
        RelativeLayout.LayoutParams barTitleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        barTitleParams.setMargins(TokenConfig.loEnabled ? 0: TokenConfig.dpToPx(16, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(16, context) : 0, 0);
        barTitleParams.addRule(RelativeLayout.START_OF, accentBar.getId());
        barTitle.setTypeface(Application.lightTypeface, Typeface.BOLD);
        barTitle.setLayoutParams(barTitleParams);
        bar.addView(barTitle);

        linearlayout.addView(bar);


        LinearLayout linearlayout2 = new LinearLayout(context);
        linearlayout2.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        linearlayout2.setLayoutParams(params);


        // Each pass builds one row; the loop variable is captured by the click lambda, so each row
        // opens its own item.
        for (ItemModel item : model.getItems()) {

        RelativeLayout itemLayout = new RelativeLayout(context);
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        if (TokenConfig.loEnabled)
            itemLayout.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);

        AppCompatTextView txt = new AppCompatTextView(context);
        RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Same left/right swap as the header, here sized with MovieViewFactory.dpToPx, so the
        // title keeps 16 dp from the row's start edge.
        txtParam.setMargins(TokenConfig.loEnabled ? 0 : MovieViewFactory.dpToPx(16), 0, TokenConfig.loEnabled ? MovieViewFactory.dpToPx(16) : 0, 0);
        txt.setLayoutParams(txtParam);
        // Shows getTitle when loEnabled is set and getTitleEn otherwise; openCategory picks the
        // title the same way.
        txt.setText(TokenConfig.loEnabled ? item.getTitle() : item.getTitleEn());
        txt.setTypeface(Application.lightTypeface, Typeface.BOLD);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        txt.setPadding(0, MovieViewFactory.dpToPx(12), 0, MovieViewFactory.dpToPx(12));

        AppCompatImageView circlebtn = new AppCompatImageView(context);
        RelativeLayout.LayoutParams circlebtnParam = new RelativeLayout.LayoutParams(
                MovieViewFactory.dpToPx(24),
                MovieViewFactory.dpToPx(24));
        // The bullet sits at the row's end edge, vertically centered, with 2 dp padding inside its
        // 24 dp box.
        circlebtnParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        circlebtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        circlebtnParam.setMargins(MovieViewFactory.dpToPx(16), 0, 0, 0);
        circlebtn.setLayoutParams(circlebtnParam);

        circlebtn.setPadding(MovieViewFactory.dpToPx(2),
                MovieViewFactory.dpToPx(2),
                MovieViewFactory.dpToPx(2),
                MovieViewFactory.dpToPx(2));


        circlebtn.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_bullet_point));

        // Turns the bullet icon around for right-to-left rows.
        if (TokenConfig.loEnabled)
            circlebtn.setRotation(180f);


        View view = new View(context);

        RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MovieViewFactory.dpToPx(1));


        // A 1 dp strip pinned to the row bottom serves as the divider between rows.
        viewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.text_grey_lightest));

        view.setLayoutParams(viewParam);


        itemLayout.addView(txt);
        itemLayout.addView(circlebtn);
        itemLayout.addView(view);

        itemLayout.setOnClickListener((v) -> openCategory(context, item, v));

        linearlayout2.addView(itemLayout);
        }
        linearlayout.addView(linearlayout2);

        container.addView(linearlayout);

    }

    /**
     * Requires the context to be an ActivityMain; the listing opens as ContentType.Category keyed
     * by the item's id, with the title chosen by loEnabled. The tapped view is not used.
     */
    private static void openCategory(Context context, ItemModel categoryModel, View view) {
        ((ActivityMain) context).navigateToListing(TokenConfig.loEnabled ?  categoryModel.getTitle() : categoryModel.getTitleEn(), MovieListFragment.ContentType.Category, categoryModel.getId());
    }
}
