/*
 * Builds a horizontal strip of native ads under a header that holds an "Ads" label and a fixed
 * suggestion title, then appends the strip to the given parent. The constructor lays out the
 * views, attaches an AdAdapter that starts empty, and requests up to five native ads. Each ad that
 * arrives goes to onAdLoaded, which adds ads that have an icon to the adapter and makes the block
 * visible again if a caller had set it to GONE. The adapter maps each wrapped entry to a view
 * type, inflates a row layout for that type, and fills either an item row or a native ad row. When
 * TokenConfig.loEnabled is set, the header and the list are both mirrored for right-to-left
 * display.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.util.AppUtils;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

public class AdBlockView {

    /**
     * Assigned before loadAds is called, so every ad the load callback delivers finds an adapter
     * to add to.
     */
    private final AdAdapter adapter;
    private String title;
    private LinearLayout container;


    public AdBlockView(Context context, ViewGroup vi, BlockModel model) {

        title = model.getName();

        // Vertical container with the header on top and the list below; its 16dp bottom margin
        // separates this block from the next view added to the same parent.
        container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, TokenConfig.dpToPx(16, context));

        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout header = new RelativeLayout(context);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // In right-to-left mode the RelativeLayout mirrors its start and end rules, so the label
        // sits on the right and the title sits to its left.
        if (TokenConfig.loEnabled)
            header.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);

        TextView adLabel = new TextView(context);
        adLabel.setTextColor(ContextCompat.getColor(context, R.color.white));
        adLabel.setText("Ads");
        adLabel.setTextSize(12);
        adLabel.setPadding(TokenConfig.dpToPx(4, context), 0, TokenConfig.dpToPx(4, context), 0);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Margin fields are absolute left and right, not start and end, so the side is picked by
        // hand to keep the gap between the label and the header's start edge in both directions.
        if (TokenConfig.loEnabled)
            labelParams.rightMargin = 16;
        else
            labelParams.leftMargin = 16;

        // The appearance is applied after the colour and size set above, so any of those
        // attributes that the style defines replaces the earlier value.
        adLabel.setTextAppearance(context, R.style.AppThemeAdAttribution);
        adLabel.setLayoutParams(labelParams);
        // The title is placed with END_OF this id, so the label needs the id for that rule to
        // resolve.
        adLabel.setId(R.id.ad_label);
        header.addView(adLabel);

        AppCompatTextView title = new AppCompatTextView(context);
        title.setText(context.getResources().getString(R.string.suggestion_for_you));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(ContextCompat.getColor(context, R.color.text_grey_darker));
        // setPadding takes left, top, right and bottom, so the two sides are swapped with the
        // direction: the 8dp side always faces the label and the 16dp side faces the far edge.
        title.setPadding(
                TokenConfig.loEnabled ? TokenConfig.dpToPx(16, context) : TokenConfig.dpToPx(8, context),
                TokenConfig.dpToPx(8, context),
                TokenConfig.loEnabled ? TokenConfig.dpToPx(8, context) : TokenConfig.dpToPx(16, context),
                TokenConfig.dpToPx(8, context)
        );
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.END_OF, R.id.ad_label);
        title.setTypeface(Application.lightTypeface, Typeface.BOLD);
        title.setLayoutParams(layoutParams1);

        header.addView(title);

        container.addView(header);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The third argument is reverseLayout, so in right-to-left mode the first ad appears at
        // the right edge and later ads extend leftwards.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                TokenConfig.loEnabled
        ));
        adapter = new AdAdapter(context);
        recyclerView.setAdapter(adapter);

        AdLoader.Builder builder = new AdLoader.Builder(context, TokenConfig.adUnitPrefix + TokenConfig.nhsuUrl);

        // Called once for each native ad that the loader delivers, not once per request.
        builder.forNativeAd(this::onAdLoaded);

        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .build());

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Load failures are ignored; the block stays as it is.
            }
        }).build();

        // The second argument asks for up to five ads in this single request; until the first ad
        // with an icon arrives, the list is empty and the block shows only its header.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);

        container.addView(recyclerView);
        vi.addView(container);

    }

    /**
     * Ads whose getIcon() is null are destroyed. They neither reach the adapter nor reveal the block.
     */
    private void onAdLoaded(NativeAd unifiedNativeAd) {
        if (unifiedNativeAd.getIcon() != null) {
            // Each kept ad is wrapped and appended to the end of the adapter's list, so rows
            // appear in the order the ads arrive.
            adapter.addAd(new ApplicationWithAdModel(unifiedNativeAd));
            // Only GONE is undone here; a block that a caller set to INVISIBLE stays invisible
            // even after ads arrive.
            if (getContainerVisibility() == View.GONE)
                setContainerVisibility(View.VISIBLE);
        } else {
            unifiedNativeAd.destroy();
        }

    }

    /**
     * Acts on the whole block, header and list together, not only on the list.
     */
    public void setContainerVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public int getContainerVisibility() {
        return container.getVisibility();
    }

    /**
     * Static adapter that holds its entries as ApplicationWithAdModel wrappers; the list only
     * grows, through addAd.
     */
    public static class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Codes returned by getItemViewType; onCreateViewHolder turns 1 and 2 into item-style
         * holders and any other code into a native ad holder.
         */
        private final int viewTypeApp = 1;
        private final int viewTypeApplovin = 2;
        private final int viewTypeGoogle = 3;
        private Context context;
        private List<ApplicationWithAdModel> ads = new ArrayList<>();

        protected AdAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: an entry of type google yields 3, which becomes a native ad holder, and an
            // entry of any type other than google or applovin yields 1, an item row.
            switch (ads.get(position).getAdType()) {
                case google:
                    return viewTypeGoogle;
                case applovin:
                    return viewTypeApplovin;
                default:
                    return viewTypeApp;
            }
        }

        protected void addAd(ApplicationWithAdModel ad) {
            ads.add(ad);
            // A full refresh rebinds every row, so the row that used to be last also loses its
            // trailing margin once a new row follows it.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                ItemModel item = ads.get(position).getItemModel();

                // Margins are stored in the recycled holder's layout params, so both branches set
                // all four sides; otherwise a holder first bound as the last row would keep its
                // trailing gap. Example: with loEnabled off and three rows, each row gets 8dp on
                // the left and the third row also gets 8dp on the right.
                if (position == getItemCount() - 1) {
                    ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemHolder.parentView.getLayoutParams();
                    params.setMargins(TokenConfig.dpToPx(8, context), 0, TokenConfig.dpToPx(8, context), 0);
                    itemHolder.parentView.setLayoutParams(params);
                } else {
                    ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemHolder.parentView.getLayoutParams();
                    params.setMargins(TokenConfig.loEnabled ? 0 : TokenConfig.dpToPx(8, context), 0, TokenConfig.loEnabled ? TokenConfig.dpToPx(8, context) : 0, 0);
                    itemHolder.parentView.setLayoutParams(params);
                }

                // Uses getTitle when loEnabled is set and getTitleEn otherwise; the click handler
                // below passes the same text to navigateTo.
                itemHolder.titleView.setText(TokenConfig.loEnabled ? item.getTitle() : item.getTitleEn());

                // When AppUtils.isContextAlive returns false, no load starts and the image view
                // keeps whatever drawable it already shows.
                if (AppUtils.isContextAlive(context))
                    ((RequestBuilder) Glide
                            .with(context)
                            .load(item.getImage())
                            .placeholder(R.drawable.icon_holder))
                            .into(itemHolder.imageView);

                // The adapter's context must be an ActivityMain; otherwise the cast throws
                // ClassCastException when a row is tapped.
                itemHolder.parentView.setOnClickListener(view -> {
                    ((ActivityMain) context).navigateTo(R.id.application, TokenConfig.loEnabled ? item.getTitle() : item.getTitleEn(), item.getId());
                });
            } else if (holder instanceof NativeAdViewHolder) {
                NativeAdViewHolder nativeViewHolder = (NativeAdViewHolder) holder;
                NativeAd googleAd = ads.get(position).getGoogleNativeAdModel();

                nativeViewHolder.titleView.setText(googleAd.getHeadline());

                // No icon load when getIcon() is null.
                if (googleAd.getIcon() != null && AppUtils.isContextAlive(context))
                    ((RequestBuilder) Glide
                            .with(context)
                            .load(googleAd.getIcon().getDrawable())
                            .placeholder(R.drawable.icon_holder))
                            .into(nativeViewHolder.imageView);

                // The ad is handed over only after its headline and icon views are filled, and the
                // NativeAdView ties it to the asset views registered in the holder's constructor.
                nativeViewHolder.nativeAdView.setNativeAd(googleAd);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // App and applovin codes both inflate item_list, and every other code inflates the
            // native ad layout.
            if (viewType == viewTypeApp) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
                return new ItemViewHolder(v);
            } else if (viewType == viewTypeApplovin) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
                return new AppItemViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_horizontal_item_without_label, parent, false);
                return new NativeAdViewHolder(v);
            }
        }

        /**
         * Holder for item rows. The view with id parent must be the root of item_list, because
         * onBindViewHolder casts its layout params to RecyclerView.LayoutParams.
         */
        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView imageView;
            public LinearLayout parentView;

            ItemViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                imageView = view.findViewById(R.id.image);
                parentView = view.findViewById(R.id.parent);
            }

        }

        /**
         * Same view lookups as ItemViewHolder; it is created for applovin entries.
         */
        public static class AppItemViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView imageView;
            public LinearLayout parentView;

            AppItemViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                imageView = view.findViewById(R.id.image);
                parentView = view.findViewById(R.id.parent);
            }

        }

        /**
         * Registers the title and image views as the headline and icon asset views of the
         * NativeAdView, so the inflated layout must contain a view with id nativeAdView.
         */
        public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            NativeAdView nativeAdView;
            public ImageView imageView;
            public LinearLayout parentView;

            NativeAdViewHolder(View view) {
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
