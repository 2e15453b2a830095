/*
 * Builds one titled content block and appends it to the given parent: a header with an accent bar,
 * the block's name and a "more" link, above a horizontal list of the block's items. The
 * constructor fills a BlockAdapter from the model's items before attaching it, and the public
 * blockAdapter field lets other code insert a Google native ad into the list later through
 * addGoogleNativeAds. Tapping "more" opens the block's page and tapping an item opens that item,
 * both through ActivityMain. TokenConfig.loEnabled chooses between localized and English names and
 * also mirrors the layout.
 */
package com.welvalia.app.View;

import app.fragment.AppListFragment2;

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
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util.AppUtils;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlockView {

    /**
     * Exposed so that native ads can be inserted into the list after construction through
     * addGoogleNativeAds.
     */
    public final BlockAdapter blockAdapter;

    public BlockView(Context context, ViewGroup vi, BlockModel model) {

        // The 16dp bottom margin spaces consecutive blocks added to the same parent.
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, TokenConfig.dpToPx(16, context));

        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout header = new RelativeLayout(context);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (TokenConfig.loEnabled)
            header.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);

        // A 2dp by 24dp bar in the accent colour, centred vertically at the start of the header.
        View accentView = new View(context);
        accentView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(TokenConfig.dpToPx(2, context), TokenConfig.dpToPx(24, context));
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Margins are absolute left and right, so the 16dp inset moves to the right side when the
        // header is mirrored, keeping it at the start edge.
        layoutParams2.setMargins(
                TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(16, context),
                0, TokenConfig.loEnabled ? TokenConfig.dpToPx(16, context) : 0,
                0
        );
        accentView.setLayoutParams(layoutParams2);
        header.addView(accentView);

        AppCompatTextView title = new AppCompatTextView(context);
        // Uses getName when loEnabled is set and getNameEn otherwise; openPage makes the same
        // choice for the title of the page it opens.
        title.setText(TokenConfig.loEnabled ? model.getName() : model.getNameEn());
        title.setTextColor(ContextCompat.getColor(context, R.color.text_grey_darker));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setPadding(TokenConfig.dpToPx(16, context), TokenConfig.dpToPx(8, context), TokenConfig.dpToPx(16, context), TokenConfig.dpToPx(8, context));
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(16, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(16, context) : 0, 0);
        layoutParams1.addRule(RelativeLayout.END_OF, accentView.getId());
        title.setTypeface(Application.lightTypeface, Typeface.BOLD);
        title.setLayoutParams(layoutParams1);

        header.addView(title);

        AppCompatTextView more = new AppCompatTextView(context);
        more.setText(context.getResources().getString(R.string.more));
        more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        more.setTextColor(ContextCompat.getColor(context, R.color.text_grey_dark));
        more.setPadding(TokenConfig.dpToPx(16, context), TokenConfig.dpToPx(8, context), TokenConfig.dpToPx(16, context), TokenConfig.dpToPx(8, context));
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_END follows the header's layout direction, so in right-to-left mode the
        // link sits on the left.
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_END);
        more.setTypeface(Application.lightTypeface);
        more.setLayoutParams(layoutParams3);
        more.setOnClickListener(view -> {
            openPage(context, model, view);
        });

        header.addView(more);

        container.addView(header);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // reverseLayout follows loEnabled, so in right-to-left mode the first item sits at the
        // right edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                TokenConfig.loEnabled
        ));
        blockAdapter = new BlockAdapter(context);
        // Items are loaded before the adapter is attached, so the first layout already has every
        // item; a null item list would throw NullPointerException in the for-each of addAll.
        blockAdapter.addAll(model.getItems());
        recyclerView.setAdapter(blockAdapter);

        container.addView(recyclerView);
        vi.addView(container);

    }

    /**
     * The context must be an ActivityMain, or the cast throws ClassCastException. It opens a
     * Page-type list for the block's page id, titled with the same localized or English name as
     * the header.
     */
    private static void openPage(Context context, BlockModel model, View view) {
        ((ActivityMain) context).navigateToPageType(TokenConfig.loEnabled ? model.getName() : model.getNameEn(), AppListFragment2.ListType.Page, model.getPageId());
    }

    /**
     * Inner class tied to its BlockView; its list holds the block's items as
     * ApplicationWithAdModel wrappers, plus any native ads inserted later.
     */
    public class BlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int viewTypeApp = 1;
        private final int viewTypeApplovin = 2;
        private final int viewTypeGoogle = 3;
        private Context context;
        private List<ApplicationWithAdModel> ads = new ArrayList<>();

        BlockAdapter(Context context) {
            this.context = context;
        }

        /**
         * Each item is wrapped and appended in order, and a full refresh follows so every row is
         * rebound against the new last position.
         */
        void addAll(List<ItemModel> itemModels) {
            for (ItemModel item : itemModels)
                ads.add(new ApplicationWithAdModel(item));
            notifyDataSetChanged();
        }

        public void addGoogleNativeAds(NativeAd unifiedNativeAd) {
            // The ad goes to position 1 or 2, chosen at random.
            int min = 1;

            int max = 2;

            Random r = new Random();

            // nextInt(2) yields 0 or 1, and adding min gives 1 or 2. A block with fewer rows gets
            // the ad at its end.
            int randomNumber = Math.min(r.nextInt(max) + min, ads.size());

            // Example: with four items and a draw of 1, the ad becomes the second row and the item
            // that was there moves to index 2; with no items the index is 0 and the ad becomes the
            // only row.
            ads.add(randomNumber, new ApplicationWithAdModel(unifiedNativeAd));

            // Only the inserted row is announced, so rows already on screen are not rebound.
            notifyItemInserted(randomNumber);
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a google entry yields 3 and becomes a native ad row, and any type other
            // than google or applovin yields 1, an item row.
            switch (ads.get(position).getAdType()) {
                case google:
                    return viewTypeGoogle;
                case applovin:
                    return viewTypeApplovin;
                default:
                    return viewTypeApp;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BlockItemViewHolder) {
                BlockItemViewHolder itemHolder = (BlockItemViewHolder) holder;
                ItemModel item = ads.get(position).getItemModel();

                // Holders are recycled, so both branches set all four margins. The last row gets
                // 8dp on both sides, and every other row gets 8dp only on its start side: left
                // normally, right when loEnabled is set.
                if (position == getItemCount() - 1) {
                    ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemHolder.parentView.getLayoutParams();
                    params.setMargins(TokenConfig.dpToPx(8, context), 0, TokenConfig.dpToPx(8, context), 0);
                    itemHolder.parentView.setLayoutParams(params);
                } else {
                    ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemHolder.parentView.getLayoutParams();
                    params.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(8, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(8, context) : 0, 0);
                    itemHolder.parentView.setLayoutParams(params);
                }

                itemHolder.titleView.setText(TokenConfig.loEnabled ? item.getTitle() : item.getTitleEn());

                // Skipped when AppUtils.isContextAlive returns false, in which case the image view
                // keeps the drawable it already shows.
                if (AppUtils.isContextAlive(context))
                    ((RequestBuilder) Glide
                            .with(context)
                            .load(item.getImage())
                            .placeholder(R.drawable.icon_holder))
                            .into(itemHolder.imageView);

                // Tapping opens the item's application screen with its id; the adapter's context
                // must be an ActivityMain for the cast to succeed.
                itemHolder.parentView.setOnClickListener(view -> {
                    ((ActivityMain) context).navigateTo(R.id.application, TokenConfig.loEnabled ? item.getTitle() : item.getTitleEn(), item.getId());
                });
            } else if (holder instanceof BlockNativeAdViewHolder) {
                BlockNativeAdViewHolder nativeViewHolder = (BlockNativeAdViewHolder) holder;
                NativeAd googleAd = ads.get(position).getGoogleNativeAdModel();

                nativeViewHolder.titleView.setText(googleAd.getHeadline());

                // No icon load when getIcon() is null.
                if (googleAd.getIcon() != null && AppUtils.isContextAlive(context))
                    ((RequestBuilder) Glide
                            .with(context)
                            .load(googleAd.getIcon().getDrawable())
                            .placeholder(R.drawable.icon_holder))
                            .into(nativeViewHolder.imageView);

                // The ad is set last, after the headline and icon views registered in the holder's
                // constructor have been filled.
                nativeViewHolder.nativeAdView.setNativeAd(googleAd);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // App and applovin codes share item_list, while every other code inflates
            // google_native_horizontal_item.
            if (viewType == viewTypeApp) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
                return new BlockItemViewHolder(v);
            } else if (viewType == viewTypeApplovin) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
                return new BlockAppItemViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_horizontal_item, parent, false);
                return new BlockNativeAdViewHolder(v);
            }
        }

        /**
         * The view with id parent must be the root of item_list, because onBindViewHolder casts
         * its layout params to RecyclerView.LayoutParams.
         */
        public class BlockItemViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView imageView;
            public LinearLayout parentView;

            BlockItemViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                imageView = view.findViewById(R.id.image);
                parentView = view.findViewById(R.id.parent);
            }

        }

        public class BlockAppItemViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView imageView;
            public LinearLayout parentView;

            BlockAppItemViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                imageView = view.findViewById(R.id.image);
                parentView = view.findViewById(R.id.parent);
            }

        }

        /**
         * The headline and icon asset views are registered once per holder, so each later bind
         * only needs to fill them and set the ad.
         */
        public class BlockNativeAdViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            NativeAdView nativeAdView;
            public ImageView imageView;
            public LinearLayout parentView;

            BlockNativeAdViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                imageView = view.findViewById(R.id.image);
                parentView = view.findViewById(R.id.parent);

                nativeAdView = view.findViewById(R.id.nativeAdView);

                nativeAdView.setHeadlineView(titleView);
                nativeAdView.setIconView(imageView);
            }

        }

    }
}
