/*
 * Builds a titled, horizontally scrolling strip of small banners for a block and appends it to the
 * container. A vertical wrapper holds a header bar, with an accent strip and the block's name as
 * its title, over a RecyclerView whose SmallBannerAdapter binds one card per item. Binding sets
 * the card's margins by its place in the list, loads the image with Glide and wires a tap that
 * asks ActivityMain to open a page, listing, application or video, chosen by item type and block
 * type. TokenConfig.loEnabled selects the localized name and title and switches the layout to
 * right-to-left.
 */
package com.welvalia.app.View;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import app.fragment.AppListFragment2;
import app.fragment.MovieListFragment;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.ItemModel;
import com.bumptech.glide.Glide;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.TokenConfig;

public class SmallBannerView {

    public SmallBannerView(Context context, ViewGroup relativeContainer, BlockModel block) {

        //linearParent
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams linearlayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        // A 16 dp bottom margin separates this block from the next one in the container.
        linearlayoutParams.setMargins(0, 0, 0, TokenConfig.dpToPx(16, context));
        linearlayout.setLayoutParams(linearlayoutParams);


        //bar
        RelativeLayout bar = new RelativeLayout(context);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        bar.setLayoutParams(barParams);
        if (TokenConfig.loEnabled)
            bar.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);

        //accent bar
        View accentBar = new View(context);
        accentBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        RelativeLayout.LayoutParams accentBarParams = new RelativeLayout.LayoutParams(
                TokenConfig.dpToPx(2, context),
                TokenConfig.dpToPx(24, context)
        );
        accentBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        accentBarParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Margins are left, top, right, bottom; with loEnabled the 16 dp moves to the right,
        // matching the right-to-left bar whose start edge is on the right.
        accentBarParams.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(16, context), 0,TokenConfig.loEnabled ? TokenConfig.dpToPx(16, context) : 0, 0);
        accentBar.setLayoutParams(accentBarParams);
        bar.addView(accentBar);

        //bar title
        AppCompatTextView barTitle = new AppCompatTextView(context);
        // getName is used when loEnabled is set, getNameEn otherwise.
        barTitle.setText(TokenConfig.loEnabled ? block.getName() : block.getNameEn());
        barTitle.setTextColor(ContextCompat.getColor(context, R.color.text_grey_darker));
        barTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        barTitle.setPadding(TokenConfig.dpToPx(16, context), TokenConfig.dpToPx(8, context), TokenConfig.dpToPx(16, context), TokenConfig.dpToPx(8, context));
        RelativeLayout.LayoutParams barTitleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        barTitleParams.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(16, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(16, context) : 0, 0);
        barTitleParams.addRule(RelativeLayout.START_OF, accentBar.getId());
        barTitle.setTypeface(Application.lightTypeface, Typeface.BOLD);
        barTitle.setLayoutParams(barTitleParams);
        bar.addView(barTitle);
        linearlayout.addView(bar);


        RecyclerView recyclerView = new RecyclerView(context);
        ViewGroup.MarginLayoutParams recyclerViewParams = new LinearLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        recyclerViewParams.setMargins(0, 0, 0, 0);
        recyclerView.setLayoutParams(recyclerViewParams);
        // reverseLayout follows loEnabled, so in right-to-left mode the first item is placed at
        // the right end and the list scrolls from right to left.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, TokenConfig.loEnabled);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps the block itself, so count and bindings read its current item list.
        recyclerView.setAdapter(new SmallBannerAdapter(context, block));
        linearlayout.addView(recyclerView);

        relativeContainer.addView(linearlayout);

    }


    public class SmallBannerAdapter extends RecyclerView.Adapter<SmallBannerAdapter.SmallBannerHolder> {


        private Context context;
        private BlockModel model;

        SmallBannerAdapter(Context context, BlockModel model) {
            this.context = context;
            this.model = model;
        }

        @Override
        public int getItemCount() {
            return model.getItems().size();
        }

        @Override
        public void onBindViewHolder(final SmallBannerAdapter.SmallBannerHolder holder, final int position) {
            ItemModel item = model.getItems().get(position);


            // Every card gets a leading 8 dp gap, and the last card also gets 8 dp on its trailing
            // side so the row ends with space. For a 3-item list in left-to-right mode, positions
            // 0 and 1 get (8dp, 0, 0, 0) and position 2 gets (8dp, 0, 8dp, 0). Both branches write
            // the margins because holders are reused between positions.
            if (position == getItemCount() - 1) {
                // The cast requires the card to sit in a parent that gives it FrameLayout params;
                // any other parent type throws ClassCastException.
                ViewGroup.MarginLayoutParams lp = (FrameLayout.LayoutParams) holder.parent.getLayoutParams();
                lp.setMargins(TokenConfig.dpToPx(8, context), 0, TokenConfig.dpToPx(8, context), 0);
                holder.parent.setLayoutParams(lp);
            } else {
                ViewGroup.MarginLayoutParams lp = (FrameLayout.LayoutParams) holder.parent.getLayoutParams();
                lp.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(8, context), 0,TokenConfig.loEnabled ? TokenConfig.dpToPx(8, context) : 0, 0);
                holder.parent.setLayoutParams(lp);
            }


            // Skipped when AppUtils.isContextAlive is false, leaving the card's image empty.
            if (AppUtils.isContextAlive(context)) {
                Glide.with(context)
                        .load(AppUtils.toLocalizedImageUrl(TokenConfig.identity(item.getImage())))
                        .into(holder.image);
            }

            // The lambda captures the bound position and looks the item up again in
            // model.getItems() when tapped. Item entries open their page id for small_banner or
            // movie_small_banner blocks and do nothing for other block types; applications and
            // movies open by id; the title follows loEnabled. The context must be an ActivityMain.
            holder.parent.setOnClickListener(v -> {
                if (model.getItems().get(position).getTypeId() == AppConstants.ProductType.item) {
                    if (model.getBlockType() == BlockModel.blockTypes.small_banner)
                        ((ActivityMain) context).navigateToPageType(TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), AppListFragment2.ListType.Page, model.getItems().get(position).getPageId());
                    else if (model.getBlockType() == BlockModel.blockTypes.movie_small_banner)
                        ((ActivityMain) context).navigateToListing(TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), MovieListFragment.ContentType.Page, model.getItems().get(position).getPageId());
                } else if (model.getItems().get(position).getTypeId() == AppConstants.ProductType.application) {
                    ((ActivityMain) context).navigateTo(R.id.application, TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), model.getItems().get(position).getId());
                } else if (model.getItems().get(position).getTypeId() == AppConstants.ProductType.movie) {
                    ((ActivityMain) context).navigateTo(R.id.video, TokenConfig.loEnabled ? model.getItems().get(position).getTitle() : model.getItems().get(position).getTitleEn(), model.getItems().get(position).getId());
                }
            });
        }


        @Override
        public SmallBannerAdapter.SmallBannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the RecyclerView as parent but not attached, so the layout's own
            // layout params are kept.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_small_banner, parent, false);
            return new SmallBannerHolder(itemView);
        }


        /**
         * Holds the card and its image view so binding does not search the item layout each time.
         */
        public class SmallBannerHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public CardView parent;

            SmallBannerHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                parent = itemView.findViewById(R.id.parent);
            }
        }

    }
}
