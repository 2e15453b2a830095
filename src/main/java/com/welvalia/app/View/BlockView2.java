/*
 * Builds one content block inside `parent`, all from the constructor. The block is a header row
 * with an accent bar, the block title and a "more" link that opens the block's page listing, and
 * below it a horizontal `RecyclerView` that `ItemAdapter` fills from the block's items. The
 * adapter wraps each `ItemModel` in an `ApplicationWithAdModel` and picks a cell layout per entry:
 * a Google native ad cell or a movie cell. `TokenConfig.loEnabled` switches the layout direction,
 * which block name is shown, the list order and which side the margins go on. `context` must be an
 * `ActivityMain`, because the click handlers cast it.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.api.models.ApplicationWithAdModel;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.ItemModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.fragment.MovieListFragment;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

public class BlockView2 {

    public BlockView2(Context context, ViewGroup parent, final BlockModel block) {

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutLayoutParams = new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A 16dp bottom margin keeps consecutive blocks added to the same parent apart.
        linearLayoutLayoutParams.setMargins(0, 0, 0, TokenConfig.dpToPx(16f, context));
        linearLayout.setLayoutParams(linearLayoutLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(layoutLayoutParams);
        // RTL direction makes START/END rules resolve to the right/left, so the header mirrors
        // when loEnabled is set.
        if (TokenConfig.loEnabled)
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.imdb_yellow));
        // Thin vertical accent bar, 2dp wide and 24dp tall, centred vertically at the start edge.
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(TokenConfig.dpToPx(2f, context), TokenConfig.dpToPx(24f, context));
        viewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        // setMargins takes absolute left/right values, not start/end, so the 16dp margin is
        // swapped to the right side under RTL to stay on the start edge.
        viewLayoutParams.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(16f, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(16f, context) : 0, 0);
        view.setLayoutParams(viewLayoutParams);
        layout.addView(view);


        AppCompatTextView textView = new AppCompatTextView(context);
        // loEnabled shows getName, otherwise getNameEn; openPage uses the same choice so the
        // listing title matches the header.
        textView.setText(TokenConfig.loEnabled ? block.getName() : block.getNameEn());
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_grey_darker));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setPadding(TokenConfig.dpToPx(16f, context), TokenConfig.dpToPx(8f, context), TokenConfig.dpToPx(16f, context), TokenConfig.dpToPx(8f, context));
        RelativeLayout.LayoutParams textViewlayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        textViewlayoutParams.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(16f, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(16f, context) : 0, 0);
        textViewlayoutParams.addRule(RelativeLayout.END_OF, view.getId());
        textView.setTypeface(Application.lightTypeface, Typeface.BOLD);
        textView.setLayoutParams(textViewlayoutParams);
        layout.addView(textView);


        AppCompatTextView moreText = new AppCompatTextView(context);
        moreText.setText(context.getResources().getString(R.string.more));
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        moreText.setTextColor(ContextCompat.getColor(context, R.color.text_grey_dark));
        moreText.setPadding(TokenConfig.dpToPx(16f, context), TokenConfig.dpToPx(8f, context), TokenConfig.dpToPx(16f, context), TokenConfig.dpToPx(8f, context));
        RelativeLayout.LayoutParams moreTextParams = new RelativeLayout.LayoutParams(-2, -2);
        moreTextParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        moreText.setTypeface(Application.lightTypeface);
        moreText.setLayoutParams(moreTextParams);
        // Tapping "more" hands the block's page id to the listing screen through openPage.
        moreText.setOnClickListener(v -> openPage(context, block, v));

        linearLayout.addView(layout);



        layout.addView(moreText);

        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayout.LayoutParams rvLayoutParams = new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(rvLayoutParams);

        // The third argument is reverseLayout, so with loEnabled the first item sits at the right
        // edge and the list scrolls the other way.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, TokenConfig.loEnabled);
        recyclerView.setLayoutManager(mLayoutManager);

        ItemAdapter mAdapter = new ItemAdapter(context);
        // Items are loaded once here. An empty list leaves only the header visible, and a null
        // list would throw inside addAll's loop.
        mAdapter.addAll(block.getItems());
        recyclerView.setAdapter(mAdapter);

        linearLayout.addView(recyclerView);
        parent.addView(linearLayout);


    }

    /**
     * Throws ClassCastException if the context is not an ActivityMain. Opens the Page listing
     * titled with the same name variant the header shows.
     */
    private static void openPage(Context context, BlockModel block, View view) {
        ((ActivityMain) context).navigateToListing(
                TokenConfig.loEnabled ? block.getName() : block.getNameEn(),
                MovieListFragment.ContentType.Page,
                block.getPageId());
    }

    /**
     * Adapter for the horizontal strip. It keeps its own list of wrapped entries, and the entry's
     * ad type decides which holder and layout a position gets.
     */
    public static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int movieViewType = 1;
        private Context context;
        private List<ApplicationWithAdModel> items;

        ItemAdapter(Context context) {
            items = new ArrayList<>();
            this.context = context;
        }

        /**
         * Appends rather than replaces, so calling it twice shows the items twice.
         * notifyDataSetChanged redraws the whole strip.
         */
        void addAll(List<ItemModel> lst) {
            for (ItemModel item : lst)
                items.add(new ApplicationWithAdModel(item));
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Google ad entries return 3 and everything else returns movieViewType (1).
         * onCreateViewHolder treats any value other than 1 as an ad cell.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position).getAdType() == AppConstants.AdNetwork.google)
                return 3;
            else
                return movieViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                ItemModel item = items.get(position).getItemModel();
                // Both branches set margins because recycled holders keep the margins of their
                // previous position. Non-last cells get 8dp on the leading side only: the left
                // side, or the right side under loEnabled. The last cell gets 8dp on both sides so
                // the strip also ends with a gap. With 3 items, positions 0 and 1 get one side and
                // position 2 gets both.
                if (position == (getItemCount() - 1)) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemViewHolder.parent.getLayoutParams();
                    layoutParams.setMargins(TokenConfig.dpToPx(8f, context), 0, TokenConfig.dpToPx(8f, context), 0);
                    itemViewHolder.parent.setLayoutParams(layoutParams);
                } else {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemViewHolder.parent.getLayoutParams();
                    layoutParams.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(8f, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(8f, context) : 0, 0);
                    itemViewHolder.parent.setLayoutParams(layoutParams);
                }
                // The title always uses the English field, regardless of loEnabled.
                itemViewHolder.title.setText(item.getTitleEn());
                // The badge appears only in loEnabled mode. Dubbed wins over subtitled, and with
                // neither flag it is hidden. Setting GONE explicitly clears a badge left over from
                // a recycled cell.
                if (TokenConfig.loEnabled) {
                    if (item.getDubbed()) {
                        itemViewHolder.type.setVisibility(View.VISIBLE);
                        itemViewHolder.type.setText("دوبله");
                    } else {
                        if (item.getSubtitled()) {
                            itemViewHolder.type.setVisibility(View.VISIBLE);
                            itemViewHolder.type.setText("زیرنویس");
                        } else {
                            itemViewHolder.type.setVisibility(View.GONE);
                        }
                    }
                } else {
                    itemViewHolder.type.setVisibility(View.GONE);
                }
                itemViewHolder.imdb.setText(String.valueOf(item.getImdb()));
                // Glide is skipped when the context is no longer usable, so the cell keeps
                // whatever image it had. The URL is built by resizedImageUrl with 180.
                if (AppUtils.isContextAlive(context))
                    Glide.with(context)
                            .load(MovieViewFactory.resizedImageUrl(item.getImage(), 180))
                            .placeholder(R.drawable.icon_holder)
                            .into(itemViewHolder.image);

                // Opens the video screen with the item's English title and id. This requires an
                // ActivityMain context, like openPage.
                itemViewHolder.parent.setOnClickListener(v -> ((ActivityMain) context).navigateTo(R.id.video, item.getTitleEn(), item.getId()));
            } else if (holder instanceof AdViewHolder) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // Ad cells fill the headline and an optional icon, then attach the ad to the
                // NativeAdView that the holder registered those views with.
                NativeAd model = items.get(position).getGoogleNativeAdModel();
                adViewHolder.title.setText(model.getHeadline());
                if (model.getIcon() != null && AppUtils.isContextAlive(context))
                    Glide.with(context)
                            .load(model.getIcon().getUri())
                            .placeholder(R.drawable.icon_holder)
                            .into(adViewHolder.image);

                adViewHolder.adView.setNativeAd(model);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only movieViewType inflates the movie cell. Every other view type, in practice 3,
            // falls through to the native ad layout.
            if (viewType == movieViewType) {
                // view type is to inflate the normal cell layout
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_movie_2, parent, false);
                return new ItemViewHolder(view);
            }
            // view type is to inflate the Google native ad cell
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.google_native_horizontal_item, parent, false);
            return new AdViewHolder(view);
        }

        /**
         * Caches the movie cell's child views. parent is the clickable container whose margins
         * onBindViewHolder adjusts.
         */
        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView image;
            public LinearLayout parent;
            public AppCompatTextView type;
            AppCompatTextView imdb;

            ItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                image = itemView.findViewById(R.id.image);
                parent = itemView.findViewById(R.id.parent);
                type = itemView.findViewById(R.id.type);
                imdb = itemView.findViewById(R.id.imdb);
            }
        }

        /**
         * Registers the headline and icon views with the NativeAdView at creation, so binding only
         * needs to fill them and call setNativeAd.
         */
        public static class AdViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView image;
            public LinearLayout parent;
            NativeAdView adView;

            AdViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                image = itemView.findViewById(R.id.image);
                parent = itemView.findViewById(R.id.parent);

                adView = itemView.findViewById(R.id.nativeAdView);
                adView.setHeadlineView(title);
                adView.setIconView(image);
            }
        }
    }
}
