/*
 * Shows a vertical, paged list of movies mixed with Google native ads, built on the PagingAdapter
 * base. Each row is an ApplicationWithAdModel wrapping either an ItemModel or a NativeAd, and a
 * null row stands for the loading indicator; getItemViewType maps these three cases to three
 * holder types. Ads are queued with addGoogleNativeAds and placed into the list only when addAll
 * adds the next page. A caller is expected to call addLoading before a request, removeLoading when
 * it returns and then addAll with the results, while clear starts again from the first page.
 */
package com.welvalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.ActivityVideo;
import com.welvalia.app.R;
import com.welvalia.app.api.models.ApplicationWithAdModel;
import com.welvalia.app.api.models.ItemModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

public class AdapterMovieList extends PagingAdapter {

    private final int VIEW_ITEM = 1;
    private final int VIEW_GOOGLE_NATIVE_AD = 3;
    /**
     * Maps a movie id to the holder that first showed it; a holder is stored only once, so a
     * recycled holder stays filed under the id it was first bound with.
     */
    private SparseArray<ItemViewHolder> views = new SparseArray<>();
    private Context context;
    /**
     * usedGoogleAd counts how many queued native ads have already been inserted.
     */
    private int usedGoogleAd = 0;

    // add place for google native ad in the items
    private List<ApplicationWithAdModel> items = new ArrayList<>();
    /**
     * Ads waiting to be shown, in the order they were queued; clear keeps them.
     */
    private List<ApplicationWithAdModel> googleNativeAds = new ArrayList<>();

    public AdapterMovieList(Context context, RecyclerView view) {
        super(view);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null row gives type 0, which falls to the loading holder in onCreateViewHolder; rows
        // whose ad type is AppConstants.AdNetwork.google get the native ad layout and all others
        // the movie layout.
        return items.get(position) == null ? 0 : (items.get(position).getAdType() == AppConstants.AdNetwork.google ? VIEW_GOOGLE_NATIVE_AD : VIEW_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_movie_list, parent, false);
            vh = new ItemViewHolder(view);
        } else if (viewType == VIEW_GOOGLE_NATIVE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_vertical_list, parent, false);
            vh = new GoogleNativeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemModel singleItem = items.get(position).getItemModel();
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;

            if (views.indexOfValue(viewHolder) < 0) {
                views.append(singleItem.getId(), viewHolder);
            }

            // The holder records the position and movie id of its current row, overwritten on
            // every rebind.
            viewHolder.position = position;
            viewHolder.id = singleItem.getId();

            viewHolder.title.setText(TokenConfig.loEnabled ? singleItem.getTitle() : singleItem.getTitleEn());
            viewHolder.year.setText(singleItem.getYear());
            viewHolder.imdb.setText(String.valueOf(singleItem.getImdb()));

            // The dubbed label wins over the subtitled one when both flags are set, and neither
            // label appears unless TokenConfig.loEnabled is set.
            if (TokenConfig.loEnabled) {
                if (singleItem.getDubbed()) {
                    viewHolder.type.setVisibility(View.VISIBLE);
                    viewHolder.type.setText("دوبله");
                } else if (singleItem.getSubtitled()) {
                    viewHolder.type.setVisibility(View.VISIBLE);
                    viewHolder.type.setText("زیرنویس");
                } else {
                    viewHolder.type.setVisibility(View.GONE);
                }
            } else {
                viewHolder.type.setVisibility(View.GONE);
            }

            if (AppUtils.isContextAlive(context)) {
                Glide.with(context)
                        .load(MovieViewFactory.resizedImageUrl(singleItem.getImage(), 180))
                        .placeholder(R.drawable.icon_holder)
                        .into(viewHolder.image);
            }

            viewHolder.lyt_parent.setOnClickListener(view1 ->
                    ((ActivityMain) context).navigateTo(R.id.video, TokenConfig.loEnabled ? singleItem.getTitle() : singleItem.getTitleEn(), singleItem.getId()));

            // With TokenConfig.loEnabled the button opens ActivityVideo with the movie id in the
            // "id" extra; otherwise it opens the movie's IMDb title page in whatever app handles
            // the view intent.
            viewHolder.positive.setOnClickListener(view1 -> {
                if (TokenConfig.loEnabled) {
                    Intent intent = new Intent(context, ActivityVideo.class);
                    intent.putExtra("id", singleItem.getId());
                    context.startActivity(intent);
                } else {
                    Uri webPage = Uri.parse("https://www.imdb.com/title/" + singleItem.getImdbTitle());
                    Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof GoogleNativeViewHolder) {

            GoogleNativeViewHolder nativeAdHolder = (GoogleNativeViewHolder) holder;
            NativeAd nativeAd = items.get(position).getGoogleNativeAdModel();

            // Fetch and use each NativeAd asset as usual.
            nativeAdHolder.positive.setText(context.getResources().getString(R.string.install));
            // The ad card keeps only the call-to-action button, labelled with the install string,
            // and hides the negative one.
            nativeAdHolder.negative.setVisibility(View.GONE);

            nativeAdHolder.title.setText(nativeAd.getHeadline());

            // Icon loading is skipped when the ad has no icon or the context is no longer alive,
            // leaving the image view as it was.
            if (nativeAd.getIcon() != null
                    && AppUtils.isContextAlive(context)) {

                Glide.with(context)
                        .load(nativeAd.getIcon().getDrawable())
                        .placeholder(R.drawable.icon_holder)
                        .into(nativeAdHolder.image);
            }

            // Register the native ad with its view.
            nativeAdHolder.adView.setNativeAd(nativeAd);

        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The null row added here becomes the last position and is drawn as a progress bar until
     * removeLoading takes it out.
     */
    public void addLoading() {
        this.items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Inserts at most one queued native ad per call, ahead of that page's items, and only when
     * TokenConfig.listNativeAdsEnabled is set. Ads queued later are picked up by later calls.
     */
    public void addAll(List<ItemModel> results) {

        // check if google native ads are enabled to display ads
        int googleNativeAdsCount = googleNativeAds.size();
        // Worked example: with two ads queued and none used, the first call puts ad 0 before the
        // page and the second puts ad 1; a third call adds no ad unless more were queued.
        if (TokenConfig.listNativeAdsEnabled && googleNativeAdsCount > usedGoogleAd) {
            items.add(googleNativeAds.get(usedGoogleAd));
            usedGoogleAd++;
        }

        // update data list
        for (ItemModel result : results) {
            items.add(new ApplicationWithAdModel(result));
        }
        notifyDataSetChanged();

        // A page with fewer than 10 results is treated as the last one and reported to the base
        // class through setEndOfList.
        if (results.size() < 10) {
            setEndOfList();
        }
    }

    /**
     * Adds an individual google native ad to be shown in the movie list
     *
     * @param nativeAd - The ad to be displayed in the movie list with other movie items
     */
    public void addGoogleNativeAds(NativeAd nativeAd) {
        this.googleNativeAds.add(new ApplicationWithAdModel(nativeAd));
    }

    public void removeLoading() {
        // On an empty list nothing happens, and setLoaded is not called either.
        if (this.items.size() > 0) {
            setLoaded();
            // Removes whatever row is last, which is the null row when addLoading ran before;
            // after removal the size equals the old last index, so 11 rows become 10 and position
            // 10 is reported removed.
            this.items.remove(this.items.size() - 1);
            notifyItemRemoved(this.items.size());
        }
    }

    public void clear() {
        resetOffset();
        // Resetting the ad counter lets the queued ads be placed again from the first one as pages
        // reload.
        usedGoogleAd = 0;
        this.items.clear();
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title, year;
        public AppCompatTextView type, imdb;
        public ImageView image;
        AppCompatButton positive;
        RelativeLayout lyt_parent;

        int position = 0;
        int id = 0;

        ItemViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            // With TokenConfig.loEnabled the title is right-aligned.
            if (TokenConfig.loEnabled) {
                title.setGravity(Gravity.RIGHT);
            }
            year = v.findViewById(R.id.year);
            imdb = v.findViewById(R.id.imdb);
            type = v.findViewById(R.id.type);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.parent);

            positive = v.findViewById(R.id.positive);
        }
    }

    public class GoogleNativeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        RelativeLayout lyt_parent;
        NativeAdView adView;

        AppCompatButton positive, negative;

        GoogleNativeViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.parent);

            positive = v.findViewById(R.id.positive);
            negative = v.findViewById(R.id.negative);
            // The headline, icon and call-to-action views set on this NativeAdView below are what
            // setNativeAd in onBindViewHolder fills with the ad's assets.
            adView = v.findViewById(R.id.nativeAdView);

            // Register the view used for each individual asset.
            adView.setHeadlineView(title);
            adView.setIconView(image);
            adView.setCallToActionView(positive);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
