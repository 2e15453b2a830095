/*
 * Backs a paged list of apps, with optional native ads mixed in, and keeps each app row's buttons
 * and progress bar in step with download and install events. Pages arrive through addAll,
 * bracketed by addLoading and removeLoading. A scroll listener asks for the next page when the end
 * is near. Rows remember their app id's first bound position, so event methods such as
 * updateProgress, finishDownload and notifyItemStartInstall can find the visible row and redraw it
 * through updateApp. Download progress and install state are kept per app id, so rows rebound
 * later show the same state.
 */
package com.welvalia.app.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.adapter.interfaces.OnLoadMoreListener;
import com.welvalia.app.api.models.ApplicationWithAdModel;
import com.welvalia.app.api.models.ItemModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util.AppConstants;
import app.util.AppDownloadHelper;
import app.util.AppUtils;
import app.util.InstallState;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Items hold app rows and ad rows, and a null entry stands for the loading row. Several
 * SparseArrays keyed by app id carry state across rebinds. The host context must be ActivityMain,
 * because the constructor casts it and the button handlers call into it.
 */
public class AdapterApplicationList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM_APP = 1;
    private final int VIEW_GOOGLE_NATIVE_AD = 3;

    /**
     * Last reported download progress per app id. updateApp reads it with a default of 0 when it
     * redraws a downloading row.
     */
    private SparseIntArray downloadState = new SparseIntArray();
    /**
     * Any entry for an app id, whatever its value, makes updateApp show the disabled installing
     * state. notifyItemStartInstall adds entries, and the install succeed or fail callbacks delete
     * them.
     */
    private SparseIntArray installStatus = new SparseIntArray();
    /**
     * App id mapped to the adapter position where that app was first bound. The first value is
     * never replaced, and event methods use it with findViewByPosition to reach the on-screen row.
     */
    private SparseIntArray views = new SparseIntArray();
    /**
     * App id mapped to package name, filled on bind. Install callbacks that receive only a package
     * name use it to get back to the app id and then the position.
     */
    private SparseArray<String> packageNames = new SparseArray<>();

    /**
     * Starts at 1 and only ever goes up through increaseOffset. The adapter itself never reads it
     * except in getOffset.
     */
    private int offset = 1;

    /**
     * Index of the next unused entry in googleNativeAds, so each loaded ad is shown at most once.
     */
    private int usedGoogleAd = 0;

    private List<ApplicationWithAdModel> items;
    private List<ApplicationWithAdModel> googleNativeAds;

    private OnLoadMoreListener onLoadMoreListener;

    private Context context;
    private ActivityMain activity;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Set once a page shorter than 10 arrives, and never cleared. After that the scroll listener
     * stops asking for more.
     */
    private boolean endOfList = false;
    /**
     * How many rows from the end the last visible row may be before another page is requested.
     */
    private int visibleThreshold = 3;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true when a load is requested and cleared only in removeLoading, so requests are not
     * repeated during one load.
     */
    private boolean loading;

    /**
     * The progress bar and the cancel button share the same row space as the positive and negative
     * buttons, and updateApp toggles their visibility.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        RelativeLayout lyt_parent;
        AppCompatButton positive, cancel, negative;
        ProgressBar progressBar;

        ItemViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.parent);
            positive = v.findViewById(R.id.positive);
            negative = v.findViewById(R.id.negative);
            progressBar = v.findViewById(R.id.progressBar);
            cancel = v.findViewById(R.id.cancel);
        }
    }

    /**
     * Registers the title, image and positive button as the headline, icon and call-to-action
     * views of the NativeAdView, so ad clicks and impressions are tracked on them.
     */
    public static class GoogleNativeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        NativeAdView adView;
        RelativeLayout lyt_parent;
        AppCompatButton positive, negative;

        GoogleNativeViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.parent);
            positive = v.findViewById(R.id.positive);
            negative = v.findViewById(R.id.negative);
            adView = v.findViewById(R.id.nativeAdView);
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

    /**
     * Casts context to ActivityMain, so any other Context throws a ClassCastException here. Paging
     * by scroll works only when the RecyclerView already has a LinearLayoutManager; otherwise no
     * listener is attached.
     */
    public AdapterApplicationList(Context context, RecyclerView view) {
        items = new ArrayList<>();
        googleNativeAds = new ArrayList<>();
        this.context = context;
        this.layoutManager = view.getLayoutManager();
        this.activity = (ActivityMain) context;
        this.loading = false;

        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();

            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();

                    // Example: with 20 items and the last visible position at 17, 20 <= 17 + 3
                    // holds, so one load is requested. Later scrolls are ignored until
                    // removeLoading clears loading.
                    if (!endOfList && !loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        loading = true;
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks for an active download by title rather than by id, scanning every pending, running or
     * paused download in the shared Application.downloadManager. Two apps with the same title
     * would therefore both look like they are downloading.
     */
    private boolean checkIsDownloading(String title) {
        DownloadManager.Query query = new DownloadManager.Query();
        // pending, running or paused downloads
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                | DownloadManager.STATUS_PAUSED);
        // The status constants are bit flags, so ORing them matches any of the three states.
        Cursor c = Application.downloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        if (title.equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)))) {
                            return true;
                        }
                    } while (c.moveToNext());
                }
            } finally {
                // Closed in finally so the cursor is released even on the early return.
                c.close();
            }
        }
        return false;
    }

    /**
     * Sets one row's buttons. The order of precedence is: install in progress, then active
     * download, then installed with an update, then installed, then not installed. Every branch
     * sets visibility and listeners explicitly, because recycled views still carry the previous
     * row's state.
     */
    private void updateApp(ItemModel itemModel, AppCompatButton positive, AppCompatButton cancel, AppCompatButton negative, ProgressBar progressBar) {
        View.OnClickListener downloadByMarket = view -> AppDownloadHelper.openStorePage(activity, itemModel.getPackageName());
        // Checks the install state again at click time, and starts a download only when the
        // package is missing or outdated. Any other state makes the click do nothing.
        View.OnClickListener downloadBySdk = view -> {
            AppDownloadHelper.InstallState installState = AppDownloadHelper.checkInstallState(activity, itemModel.getPackageName(), itemModel.getVersionCode());
            if (installState == AppDownloadHelper.InstallState.install ||
                    installState == AppDownloadHelper.InstallState.update) {
                activity.startDownload(itemModel.getId(), itemModel.getPackageName(), itemModel.getVersionCode(), itemModel.getTitle());
            }
        };
        View.OnClickListener cancelDownload = view -> activity.removeDownload(itemModel.getId());

        // An installStatus entry means the app is installing. The row shows only a positive button
        // reading installing, with its listener removed, so it cannot be clicked again during the
        // install.
        if (installStatus.get(itemModel.getId(), -1) != -1) {
            positive.setOnClickListener(null);
            negative.setOnClickListener(null);
            progressBar.setVisibility(View.INVISIBLE);
            cancel.setVisibility(View.INVISIBLE);
            negative.setVisibility(View.INVISIBLE);
            positive.setVisibility(View.VISIBLE);
            positive.setText(context.getResources().getString(R.string.installing));
        } else {
            boolean isInstalled = AppDownloadHelper.isPackageInstalled(activity, itemModel.getPackageName());
            // The uninstall button appears whenever the package is on the device, whether or not a
            // download is running. The download branch below hides it again.
            if (isInstalled) {
                negative.setVisibility(View.VISIBLE);
                negative.setOnClickListener(view -> {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + itemModel.getPackageName()));
                    context.startActivity(intent);
                });
            } else {
                negative.setVisibility(View.INVISIBLE);
            }
            // Without an active download, the positive button is shown and the text and action are
            // chosen. With one, only the progress bar and cancel are shown.
            if (!checkIsDownloading(itemModel.getTitle())) {
                progressBar.setVisibility(View.GONE);
                positive.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);

                if (isInstalled) {
                    // An installed app counts as updatable only when ActivityMain lists its
                    // package in updatePackageNames. Otherwise the button launches it.
                    if (activity.updatePackageNames.contains(itemModel.getPackageName())) {
                        positive.setText(context.getResources().getString(R.string.update));
                        // The store page is used when nfgdEnabled is set, when loEnabled is off,
                        // or when the item's source is google. Only if none of these hold does the
                        // in-app download run.
                        if (TokenConfig.nfgdEnabled || !TokenConfig.loEnabled || itemModel.getSource() == AppConstants.InstallSource.google)
                            positive.setOnClickListener(downloadByMarket);
                        else positive.setOnClickListener(downloadBySdk);
                    } else {
                        positive.setText(context.getResources().getString(R.string.run));
                        positive.setOnClickListener(view -> {
                            TokenConfig.launchApp(context, itemModel.getPackageName());
                        });
                    }
                } else {
                    positive.setText(context.getResources().getString(R.string.install));
                    if (TokenConfig.nfgdEnabled || !TokenConfig.loEnabled || itemModel.getSource() == AppConstants.InstallSource.google)
                        positive.setOnClickListener(downloadByMarket);
                    else positive.setOnClickListener(downloadBySdk);
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(cancelDownload);
                negative.setVisibility(View.INVISIBLE);
                positive.setVisibility(View.INVISIBLE);
                // Restores progress saved by updateProgress, so a row rebound mid-download does
                // not drop back to zero.
                progressBar.setProgress(downloadState.get(itemModel.getId(), 0));
            }
        }
    }

    /**
     * Adds one page. When list ads are enabled and an unused ad remains, one ad goes in ahead of
     * the page's apps. A page with fewer than 10 items marks the end of the list, and an empty
     * page adds at most that ad.
     */
    public void addAll(List<ItemModel> lst) {
        if (TokenConfig.listNativeAdsEnabled && googleNativeAds.size() > usedGoogleAd) {
            items.add(googleNativeAds.get(usedGoogleAd));
            usedGoogleAd++;
        }
        for (ItemModel item : lst) {
            items.add(new ApplicationWithAdModel(item));
        }
        notifyDataSetChanged();
        if (lst.size() < 10) {
            endOfList = true;
        }
    }

    /**
     * Only queues the ad. It appears at the start of a later addAll, not in the list right away.
     */
    public void addGoogleNativeAds(NativeAd googleNativeAdModel) {
        googleNativeAds.add(new ApplicationWithAdModel(googleNativeAdModel));
    }

    /**
     * A null entry maps to view type 0, which onCreateViewHolder turns into the loading row.
     */
    public void addLoading() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Clears saved progress before redrawing, so updateApp does not show a stale value if the row
     * is downloading again. If the row is off screen, only the state changes, and the next bind
     * shows it.
     */
    public void cancelDownload(int appId) {
        downloadState.delete(appId);

        int pos = views.get(appId, -1);
        if (pos != -1) {
            View v = layoutManager.findViewByPosition(pos);
            // The type check guards against the stored position now holding a different kind of
            // row. A null view means the row is not on screen.
            if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                AppCompatButton positive = v.findViewById(R.id.positive);
                AppCompatButton cancel = v.findViewById(R.id.cancel);
                AppCompatButton negative = v.findViewById(R.id.negative);
                ProgressBar progressBar = v.findViewById(R.id.progressBar);
                updateApp(items.get(pos).getItemModel(), positive, cancel, negative, progressBar);
            }
        }
    }

    /**
     * Works like cancelDownload. Once the download is gone, updateApp falls through to the
     * installed, update or install states.
     */
    public void finishDownload(int appId) {
        downloadState.delete(appId);

        int pos = views.get(appId, -1);
        if (pos != -1) {
            View v = layoutManager.findViewByPosition(pos);
            if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                AppCompatButton positive = v.findViewById(R.id.positive);
                AppCompatButton cancel = v.findViewById(R.id.cancel);
                AppCompatButton negative = v.findViewById(R.id.negative);
                ProgressBar progressBar = v.findViewById(R.id.progressBar);
                updateApp(items.get(pos).getItemModel(), positive, cancel, negative, progressBar);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 0
                : items.get(position).getAdType() == AppConstants.AdNetwork.google ? VIEW_GOOGLE_NATIVE_AD
                : VIEW_ITEM_APP;
    }

    public int getOffset() {
        return offset;
    }

    public void increaseOffset() {
        offset++;
    }

    /**
     * Redraws only the first app id whose package matches, because of the break below. Install
     * state is left unchanged.
     */
    public void installed(String packageName) {
        for (int i = 0; i < packageNames.size(); i++) {
            if (packageNames.valueAt(i).equals(packageName)) {
                int appId = packageNames.keyAt(i);
                int pos = views.get(appId, -1);
                if (pos != -1) {
                    View v = layoutManager.findViewByPosition(pos);
                    if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                        AppCompatButton positive = v.findViewById(R.id.positive);
                        AppCompatButton cancel = v.findViewById(R.id.cancel);
                        AppCompatButton negative = v.findViewById(R.id.negative);
                        ProgressBar progressBar = v.findViewById(R.id.progressBar);
                        updateApp(items.get(pos).getItemModel(), positive, cancel, negative, progressBar);
                    }
                }
                break;
            }
        }
    }

    /**
     * Looks up the row by app id, and only redraws; no stored state is changed.
     */
    public void notifyItemAfterInstall(int appId) {
        int pos = views.get(appId, -1);
        if (pos != -1) {
            View v = layoutManager.findViewByPosition(pos);
            if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                AppCompatButton positive = v.findViewById(R.id.positive);
                AppCompatButton cancel = v.findViewById(R.id.cancel);
                AppCompatButton negative = v.findViewById(R.id.negative);
                ProgressBar progressBar = v.findViewById(R.id.progressBar);
                updateApp(items.get(pos).getItemModel(), positive, cancel, negative, progressBar);
            }
        }
    }

    /**
     * Unlike installed, this loops over every app id that has the package. It clears install state
     * only for ids whose row position is known, so an id never bound keeps nothing to clear.
     */
    public void notifyItemAfterInstallFailed(String packageName) {
        for (int i = 0; i < packageNames.size(); i++) {
            if (packageNames.valueAt(i).equals(packageName)) {
                int appId = packageNames.keyAt(i);
                int pos = views.get(appId, -1);
                if (pos != -1) {
                    installStatus.delete(appId);
                    View v = layoutManager.findViewByPosition(pos);
                    if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                        AppCompatButton positive = v.findViewById(R.id.positive);
                        AppCompatButton cancel = v.findViewById(R.id.cancel);
                        AppCompatButton negative = v.findViewById(R.id.negative);
                        ProgressBar progressBar = v.findViewById(R.id.progressBar);
                        updateApp(items.get(pos).getItemModel(), positive, cancel, negative, progressBar);
                    }
                }
            }
        }
    }

    /**
     * Same flow as the failure callback. Once the entry is cleared, updateApp rechecks the device
     * and the row switches to run or update.
     */
    public void notifyItemAfterInstallSucceed(String packageName) {
        for (int i = 0; i < packageNames.size(); i++) {
            if (packageNames.valueAt(i).equals(packageName)) {
                int appId = packageNames.keyAt(i);
                int pos = views.get(appId, -1);
                if (pos != -1) {
                    installStatus.delete(appId);
                    View v = layoutManager.findViewByPosition(pos);
                    if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                        AppCompatButton positive = v.findViewById(R.id.positive);
                        AppCompatButton cancel = v.findViewById(R.id.cancel);
                        AppCompatButton negative = v.findViewById(R.id.negative);
                        ProgressBar progressBar = v.findViewById(R.id.progressBar);
                        updateApp(items.get(pos).getItemModel(), positive, cancel, negative, progressBar);
                    }
                }
            }
        }
    }

    /**
     * Marks only the first app id with this package as installing, and only if it has been bound.
     * Any installStatus entry is enough for updateApp to show the installing state.
     */
    public void notifyItemStartInstall(String packageName) {
        for (int i = 0; i < packageNames.size(); i++) {
            if (packageNames.valueAt(i).equals(packageName)) {
                int appId = packageNames.keyAt(i);
                int pos = views.get(appId, -1);
                if (pos != -1) {
                    // append is used instead of put; SparseIntArray falls back to a normal insert
                    // when the key is not greater than the last key.
                    installStatus.append(appId, InstallState.CREATED.id);
                    View v = layoutManager.findViewByPosition(pos);
                    if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                        AppCompatButton positive = v.findViewById(R.id.positive);
                        AppCompatButton cancel = v.findViewById(R.id.cancel);
                        AppCompatButton negative = v.findViewById(R.id.negative);
                        ProgressBar progressBar = v.findViewById(R.id.progressBar);
                        updateApp(items.get(pos).getItemModel(), positive, cancel, negative, progressBar);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemModel itemModel = items.get(position).getItemModel();
            ItemViewHolder view = (ItemViewHolder) holder;
            // The title follows the loEnabled flag, the same rule used for the detail screen title
            // below.
            view.title.setText(TokenConfig.loEnabled ? itemModel.getTitle() : itemModel.getTitleEn());
            if (views.get(itemModel.getId(), -1) == -1)
                views.append(itemModel.getId(), position);
            if (packageNames.get(itemModel.getId(), "notDefined").equals("notDefined"))
                packageNames.append(itemModel.getId(), itemModel.getPackageName());

            // Skips image loading when the context is no longer alive, since Glide would fail on a
            // destroyed activity.
            if (AppUtils.isContextAlive(context))
                Glide.with(context).load(itemModel.getImage()).placeholder(R.drawable.icon_holder).into(view.image);

            updateApp(itemModel, view.positive, view.cancel, view.negative, view.progressBar);

            view.lyt_parent.setOnClickListener((View v) -> {
                ((ActivityMain) context).navigateTo(R.id.application, TokenConfig.loEnabled ? itemModel.getTitle() : itemModel.getTitleEn(), itemModel.getId());
            });
        } else if (holder instanceof GoogleNativeViewHolder) {
            GoogleNativeViewHolder view = (GoogleNativeViewHolder) holder;
            // The ad's button always reads install, and the negative button is hidden.
            NativeAd googleNativeAdModel = items.get(position).getGoogleNativeAdModel();
            view.positive.setText(context.getResources().getString(R.string.install));
            view.negative.setVisibility(View.INVISIBLE);
            view.title.setText(googleNativeAdModel.getHeadline());
            if (googleNativeAdModel.getIcon() != null && AppUtils.isContextAlive(context))
                Glide.with(context).load(googleNativeAdModel.getIcon().getDrawable()).placeholder(R.drawable.icon_holder).into(view.image);
            // Binding the ad comes after the headline and icon are filled, so the registered views
            // already show the ad's assets.
            view.adView.setNativeAd(googleNativeAdModel);
        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM_APP) {
            // Each layout is inflated without attaching it to the parent, as RecyclerView attaches
            // it itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_list_with_cancel, parent, false);

            vh = new ItemViewHolder(v);
        } else if (viewType == VIEW_GOOGLE_NATIVE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_vertical_list, parent, false);

            vh = new GoogleNativeViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);

            vh = new LoadingViewHolder(v);
        }
        return vh;
    }

    /**
     * Removes the last entry, whatever it is, so it must follow addLoading. It also re-enables
     * scroll-triggered loading. On an empty list it does nothing, and loading stays true.
     */
    public void removeLoading() {
        if (items.size() > 0) {
            loading = false;
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Only redraws. updateApp sees the new download through the DownloadManager query on title.
     */
    public void startDownload(int appId) {
        int pos = views.get(appId, -1);
        if (pos != -1) {
            View v = layoutManager.findViewByPosition(pos);
            if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                AppCompatButton positive = v.findViewById(R.id.positive);
                AppCompatButton cancel = v.findViewById(R.id.cancel);
                AppCompatButton negative = v.findViewById(R.id.negative);
                ProgressBar progressBar = v.findViewById(R.id.progressBar);
                updateApp(items.get(pos).getItemModel(), positive, cancel, negative, progressBar);
            }
        }
    }

    /**
     * Progress is saved even when the row is off screen. Only the bar of a visible app row is
     * touched, not the whole row.
     */
    public void updateProgress(int appId, int progress) {
        downloadState.put(appId, progress);

        int pos = views.get(appId, -1);
        if (pos != -1) {
            View v = layoutManager.findViewByPosition(pos);
            if (getItemViewType(pos) == VIEW_ITEM_APP && v != null) {
                ProgressBar progressBar = v.findViewById(R.id.progressBar);
                progressBar.setProgress(progress);
            }
        }
    }
}
