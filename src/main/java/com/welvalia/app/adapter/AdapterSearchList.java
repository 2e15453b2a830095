/*
 * Backs a search results list that mixes app rows, native ad rows, a single horizontal movie row
 * and a trailing loading row. App pages are appended through addAllApps, and each page may be
 * preceded by one ad from a pool filled by addGoogleNativeAds. The movie row is not stored in the
 * item list; moviePosition, positionOf and itemAt translate between list indexes and adapter
 * positions around its slot. A scroll listener asks for the next page when the end comes near, and
 * the caller is expected to call addLoading, fetch the page, then call removeLoading and
 * addAllApps. Download and install events arrive by app id or package name, find the row's last
 * bound position, and redraw its buttons through updateApp.
 */
package com.welvalia.app.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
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

public class AdapterSearchList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type constants. Type 0 is not declared and is used for the loading row, which is stored
     * as a null item.
     */
    private final int VIEW_ITEM_APP = 1;
    private final int VIEW_ITEM_MOVIE = 2;
    private final int VIEW_GOOGLE_NATIVE_AD = 3;

    /**
     * Last reported download progress per app id, so a row that is rebound during a download shows
     * its current progress.
     */
    private final SparseIntArray downloadState = new SparseIntArray();
    /**
     * An entry for an app id means an install is in progress; updateApp then shows only the
     * installing label.
     */
    private final SparseIntArray installStatus = new SparseIntArray();
    /**
     * App id to the adapter position it was last bound at, used by the refresh methods to find the
     * row on screen.
     */
    private final SparseIntArray views = new SparseIntArray();
    /**
     * App id to package name, filled on bind, so that install events reported by package name can
     * be mapped back to app ids.
     */
    private final SparseArray<String> packageNames = new SparseArray<>();

    /**
     * Used only to find the on-screen view of a position; the scroll listener reads the
     * RecyclerView's own layout manager instead.
     */
    private final RecyclerView.LayoutManager layoutManager;
    private final Context context;
    private final ActivityMain activity;

    /**
     * Page counter for the caller's requests, starting at 1 and reset by clear.
     */
    private int offset = 1;
    /**
     * Index of the next unused ad in googleNativeAds; each ad is placed in the list at most once
     * until clear.
     */
    private int usedGoogleAd = 0;
    /**
     * Set by the scroll listener when it requests a page and reset only by removeLoading, so no
     * second request starts while one is pending.
     */
    private boolean loading;
    /**
     * Set once a page arrives with fewer than 10 apps, which stops further load requests until
     * clear.
     */
    private boolean endOfList = false;
    private int lastVisibleItem, totalItemCount;
    // The minimum amount of items to have below your current scroll position before loading more.
    private final int visibleThreshold = 3;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * App and ad entries in display order, without the movie row; a null entry is the loading row.
     */
    private final List<ApplicationWithAdModel> items = new ArrayList<>();
    private final List<ItemModel> movies = new ArrayList<>();
    /**
     * Ads waiting to be placed; they show only when addAllApps takes one at the start of a page.
     */
    private final List<ApplicationWithAdModel> googleNativeAds;

    public AdapterSearchList(Context context, RecyclerView view, RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        googleNativeAds = new ArrayList<>();
        this.context = context;
        // The context must be an ActivityMain, since downloads, navigation and update lists go
        // through it; any other context throws here.
        activity = (ActivityMain) context;

        // Paging is wired only for a LinearLayoutManager, because the check needs
        // findLastVisibleItemPosition.
        if (view.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();

            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Loads when the last visible row is within three of the end. Example: 20 rows
                    // and last visible position 17 give 20 <= 20, so a page is requested; at
                    // position 16 it waits.
                    if (!endOfList && !loading && (totalItemCount <= (lastVisibleItem + visibleThreshold)) && totalItemCount != 0) {
                        // End has been reached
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
     * Reports whether DownloadManager holds a pending, running or paused download whose title
     * equals appName. Callers pass the app title, so the match is by title and not by id.
     */
    private boolean checkIsDownloading(String appName) {

        Boolean result = false;

        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        Cursor cur = Application.downloadManager.query(q);

        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    // Every row is checked, and a match does not end the loop, so the cursor is
                    // always read to its end and then closed.
                    if (appName.equals(cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_TITLE)))) {
                        result = true;
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return result;
    }

    /**
     * Sets the buttons and progress bar of one app row from the adapter's state, in this order of
     * checks: install in progress, then installed or not, then download in progress. It is used
     * both on bind and by every refresh method, so all rows share the same rules.
     */
    private void updateApp(final ItemModel application, AppCompatButton btPositive, AppCompatButton btCancel, AppCompatButton btNegative, ProgressBar pbApp) {

        View.OnClickListener cancel = v -> activity.removeDownload(application.getId());

        View.OnClickListener MoreApps = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDownloadHelper.openStorePage(activity, application.getPackageName());
            }
        };

        // The install state is checked again at click time, so a tap starts a download only if the
        // app still needs installing or updating.
        View.OnClickListener positive = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDownloadHelper.InstallState install = AppDownloadHelper.checkInstallState(activity, application.getPackageName(), application.getVersionCode());

                if (install == AppDownloadHelper.InstallState.install || install == AppDownloadHelper.InstallState.update) {
                    activity.startDownload(application.getId(), application.getPackageName(), application.getVersionCode(), application.getTitle());
                }
            }
        };

        // An install in progress takes priority over everything else: the row shows only the
        // installing label, and its listeners are removed so taps do nothing.
        if (installStatus.get(application.getId(), -1) != -1) {
            btPositive.setOnClickListener(null);
            btNegative.setOnClickListener(null);

            pbApp.setVisibility(View.INVISIBLE);
            btCancel.setVisibility(View.INVISIBLE);
            btNegative.setVisibility(View.INVISIBLE);

            btPositive.setVisibility(View.VISIBLE);
            btPositive.setText(context.getResources().getString(R.string.installing));
        } else {

            // When installed, the negative button opens the system uninstall screen for the
            // package.
            boolean installed = AppDownloadHelper.isPackageInstalled(activity, application.getPackageName());

            if (installed) {
                btNegative.setVisibility(View.VISIBLE);

                btNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:" + application.getPackageName()));
                        context.startActivity(intent);
                    }
                });
            } else {
                btNegative.setVisibility(View.INVISIBLE);
            }

            // No active download, so the positive button is chosen from three cases: update if the
            // package is in the activity's update list, run if it is installed otherwise, install
            // if it is missing.
            if (!checkIsDownloading(application.getTitle())) {
                pbApp.setVisibility(View.GONE);
                btPositive.setVisibility(View.VISIBLE);
                btCancel.setVisibility(View.GONE);

                if (installed) {
                    if (activity.updatePackageNames.contains(application.getPackageName())) {
                        btPositive.setText(context.getResources().getString(R.string.update));
                        // Downloads start in the app only when nfgdEnabled is off, loEnabled is on
                        // and the source is not google; in every other case the button opens the
                        // store page.
                        if (!TokenConfig.nfgdEnabled && TokenConfig.loEnabled && application.getSource() != AppConstants.InstallSource.google) {
                            btPositive.setOnClickListener(positive);
                        } else {
                            btPositive.setOnClickListener(MoreApps);
                        }

                    } else {
                        btPositive.setText(context.getResources().getString(R.string.run));
                        btPositive.setOnClickListener(v -> TokenConfig.launchApp(context, application.getPackageName()));

                    }
                } else {
                    btPositive.setText(context.getResources().getString(R.string.install));
                    if (!TokenConfig.nfgdEnabled && TokenConfig.loEnabled && application.getSource() != AppConstants.InstallSource.google) {
                        btPositive.setOnClickListener(positive);
                    } else {
                        btPositive.setOnClickListener(MoreApps);
                    }
                }
            } else {
                // While a download runs, only the progress bar and the cancel button are shown.
                // The bar starts from the stored progress, or 0 if none has been reported yet.
                pbApp.setVisibility(View.VISIBLE);
                btCancel.setVisibility(View.VISIBLE);
                btCancel.setOnClickListener(cancel);

                btNegative.setVisibility(View.INVISIBLE);
                btPositive.setVisibility(View.INVISIBLE);

                pbApp.setProgress(downloadState.get(application.getId(), 0));
            }
        }
    }

    /**
     * Appends one page of apps, putting first one unused ad from the pool if list ads are enabled
     * and any remain. A page of fewer than 10 apps marks the end of the list.
     */
    public void addAllApps(List<ItemModel> itemModels) {

        if (TokenConfig.listNativeAdsEnabled) {
            if (googleNativeAds.size() > usedGoogleAd) {
                items.add(googleNativeAds.get(usedGoogleAd));
                usedGoogleAd++;
            }
        }

        for (ItemModel itemModel : itemModels) {
            items.add(new ApplicationWithAdModel(itemModel));
        }

        notifyDataSetChanged();

        if (itemModels.size() < 10) {
            endOfList = true;
        }
    }

    /**
     * Replaces the movie row's content; a null list leaves it unchanged. views is cleared because
     * adding or removing the movie row shifts the positions of the rows after it.
     */
    public void addAllMovies(List<ItemModel> list) {
        if (list != null) {
            movies.clear();
            movies.addAll(list);
            views.clear();
            notifyDataSetChanged();
        }
    }

    public void addGoogleNativeAds(NativeAd nativeAd) {
        googleNativeAds.add(new ApplicationWithAdModel(nativeAd));
    }

    /**
     * Appends the loading row as a null item. Its adapter position goes through positionOf: with 5
     * items and a movie row, index 5 is shown at position 6.
     */
    public void addLoading() {
        items.add(null);
        notifyItemInserted(positionOf(items.size() - 1));
    }

    /**
     * Drops the stored progress and redraws the row if it is on screen; a row scrolled away picks
     * up the new state on its next bind.
     */
    public void cancelDownload(int appId) {
        downloadState.delete(appId);

        int pos = views.get(appId, -1);

        if (pos != -1) {
            View view = this.layoutManager.findViewByPosition(pos);
            if (getItemViewType(pos) == VIEW_ITEM_APP && view != null) {
                ItemModel application = itemAt(pos).getItemModel();
                AppCompatButton btPositive = view.findViewById(R.id.positive);
                AppCompatButton btCancel = view.findViewById(R.id.cancel);
                AppCompatButton btNegative = view.findViewById(R.id.negative);
                ProgressBar pbApp = view.findViewById(R.id.progressBar);
                updateApp(application, btPositive, btCancel, btNegative, pbApp);
            }
        }
    }

    /**
     * Resets paging and ad use for a fresh search. The movies and the other per-id maps are not reset.
     */
    public void clear() {
        // loading is not reset here, so a pending load request still needs removeLoading before
        // the scroll listener can trigger again.
        offset = 1;
        usedGoogleAd = 0;
        items.clear();
        views.clear();
        endOfList = false;
        notifyDataSetChanged();
    }

    /**
     * Same steps as cancelDownload: clears the progress and redraws the visible row so it shows
     * its installed or install state.
     */
    public void finishDownload(int appId) {
        downloadState.delete(appId);

        int pos = views.get(appId, -1);

        if (pos != -1) {
            View view = this.layoutManager.findViewByPosition(pos);
            if (getItemViewType(pos) == VIEW_ITEM_APP && view != null) {
                ItemModel application = itemAt(pos).getItemModel();
                AppCompatButton btPositive = view.findViewById(R.id.positive);
                AppCompatButton btCancel = view.findViewById(R.id.cancel);
                AppCompatButton btNegative = view.findViewById(R.id.negative);
                ProgressBar pbApp = view.findViewById(R.id.progressBar);
                updateApp(application, btPositive, btCancel, btNegative, pbApp);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the movies when there are any.
        return items.size() + (movies.size() > 0 ? 1 : 0);
    }

    /**
     * The movie row has its own slot: position 3, or right after the items when there are fewer
     * than three. -1 when there are no movies.
     */
    private int moviePosition() {
        return movies.size() > 0 ? Math.min(3, items.size()) : -1;
    }

    /**
     * Turns an index in items into an adapter position by skipping the movie slot. Example: movie
     * slot 3, index 3 gives position 4, index 2 stays 2.
     */
    private int positionOf(int index) {
        int moviePosition = moviePosition();
        return moviePosition != -1 && index >= moviePosition ? index + 1 : index;
    }

    /**
     * Inverse of positionOf for positions that are not the movie slot. Example: movie slot 3,
     * position 4 reads items[3]. Callers check for the movie slot first, as getItemViewType does.
     */
    private ApplicationWithAdModel itemAt(int position) {
        int moviePosition = moviePosition();
        return items.get(moviePosition != -1 && position > moviePosition ? position - 1 : position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is the loading row (type 0); any other item is an ad or an app row,
        // depending on its ad type.
        if (position == moviePosition())
            return VIEW_ITEM_MOVIE;
        return itemAt(position) != null ? (itemAt(position).getAdType() == AppConstants.AdNetwork.google ? VIEW_GOOGLE_NATIVE_AD : VIEW_ITEM_APP) : 0;
    }

    /**
     * The current page number for the caller's next request; the adapter itself only reads it
     * through this method.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Called by the caller after a page request, moving on to the next page number.
     */
    public void increaseOffset() {
        offset = offset + 1;
    }

    /**
     * Redraws the row of an app after an install, without changing installStatus; updateApp then
     * sees the package as installed.
     */
    public void notifyItemAfterInstall(int applicationId) {

        int position = views.get(applicationId, -1);

        if (position != -1) {
            View view = this.layoutManager.findViewByPosition(position);
            if (getItemViewType(position) == VIEW_ITEM_APP && view != null) {
                ItemModel application = itemAt(position).getItemModel();
                AppCompatButton btPositive = view.findViewById(R.id.positive);
                AppCompatButton btCancel = view.findViewById(R.id.cancel);
                AppCompatButton btNegative = view.findViewById(R.id.negative);
                ProgressBar pbApp = view.findViewById(R.id.progressBar);
                updateApp(application, btPositive, btCancel, btNegative, pbApp);
            }
        }
    }

    /**
     * Every id mapped to this package is handled, since the loop does not stop at the first match.
     * The install mark is cleared only for ids with a bound position, and then the row is redrawn.
     */
    public void notifyItemAfterInstallFailed(String packageName) {

        int size = packageNames.size();

        for (int i = 0; i < size; i++) {

            if (packageNames.valueAt(i).equals(packageName)) {

                int applicationId = packageNames.keyAt(i);

                int position = views.get(applicationId, -1);

                if (position != -1) {
                    installStatus.delete(applicationId);
                    View view = this.layoutManager.findViewByPosition(position);
                    if (getItemViewType(position) == VIEW_ITEM_APP && view != null) {
                        ItemModel application = itemAt(position).getItemModel();
                        AppCompatButton btPositive = view.findViewById(R.id.positive);
                        AppCompatButton btCancel = view.findViewById(R.id.cancel);
                        AppCompatButton btNegative = view.findViewById(R.id.negative);
                        ProgressBar pbApp = view.findViewById(R.id.progressBar);
                        updateApp(application, btPositive, btCancel, btNegative, pbApp);
                    }
                }
            }
        }
    }

    /**
     * Same steps as the failure case: clears the install mark for each bound id with this package
     * and redraws the visible rows.
     */
    public void notifyItemAfterInstallSucceed(String packageName) {
        int size = packageNames.size();

        for (int i = 0; i < size; i++) {

            if (packageNames.valueAt(i).equals(packageName)) {

                int applicationId = packageNames.keyAt(i);
                int position = views.get(applicationId, -1);

                if (position != -1) {
                    installStatus.delete(applicationId);
                    View view = this.layoutManager.findViewByPosition(position);
                    if (getItemViewType(position) == VIEW_ITEM_APP && view != null) {
                        ItemModel application = itemAt(position).getItemModel();
                        AppCompatButton btPositive = view.findViewById(R.id.positive);
                        AppCompatButton btCancel = view.findViewById(R.id.cancel);
                        AppCompatButton btNegative = view.findViewById(R.id.negative);
                        ProgressBar pbApp = view.findViewById(R.id.progressBar);
                        updateApp(application, btPositive, btCancel, btNegative, pbApp);
                    }
                }
            }
        }
    }

    /**
     * Marks the install as in progress for the first id bound to this package and stops there, so
     * updateApp shows the installing label for that row.
     */
    public void notifyItemStartInstall(String packageName) {

        int size = packageNames.size();

        for (int i = 0; i < size; i++) {

            if (packageNames.valueAt(i).equals(packageName)) {

                int applicationId = packageNames.keyAt(i);

                int position = views.get(applicationId, -1);

                if (position != -1) {

                    installStatus.append(applicationId, InstallState.CREATED.id);

                    View view = this.layoutManager.findViewByPosition(position);

                    if (getItemViewType(position) == VIEW_ITEM_APP && view != null) {
                        ItemModel application = itemAt(position).getItemModel();
                        AppCompatButton btPositive = view.findViewById(R.id.positive);
                        AppCompatButton btCancel = view.findViewById(R.id.cancel);
                        AppCompatButton btNegative = view.findViewById(R.id.negative);
                        ProgressBar pbApp = view.findViewById(R.id.progressBar);
                        updateApp(application, btPositive, btCancel, btNegative, pbApp);
                    }

                }

                break;
            }
        }
    }

    /**
     * Binds by holder class. The final else assumes any other holder is a LoadingViewHolder,
     * matching onCreateViewHolder's default.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemModel application = itemAt(position).getItemModel();
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // loEnabled picks the title and its alignment: title with right gravity when on,
            // titleEn with left gravity when off.
            itemViewHolder.title.setText((TokenConfig.loEnabled) ? application.getTitle() : application.getTitleEn());
            itemViewHolder.title.setGravity((TokenConfig.loEnabled) ? Gravity.RIGHT : Gravity.LEFT);

            if(AppUtils.isContextAlive(context)) {
                Glide.with(context)
                        .load(application.getImage())
                        .placeholder(R.drawable.icon_holder)
                        .into(itemViewHolder.image);
            }

            // Keyed by application id and written on every bind, so the position is the latest
            // one this id was bound at. All later refreshes by id look up this position.
            views.put(application.getId(), position);

            // The string notDefined is used as the marker for a missing entry, so the first
            // package name recorded for an id is kept on later binds.
            if (packageNames.get(application.getId(), "notDefined").equals("notDefined")) {
                packageNames.append(application.getId(), application.getPackageName());
            }

            updateApp(application, itemViewHolder.positive, itemViewHolder.cancel, itemViewHolder.negative,
                    itemViewHolder.progressBar);

            itemViewHolder.lyt_parent.setOnClickListener(v -> ((ActivityMain) context).navigateTo(R.id.application,
                            (TokenConfig.loEnabled) ? application.getTitle() : application.getTitleEn(), application.getId()));

        } else if (holder instanceof MovieViewHolder) {
            MovieViewHolder movieViewHolder = (MovieViewHolder) holder;
            // A new horizontal layout manager and adapter are made on each bind; the layout is
            // reversed when loEnabled is off.
            movieViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, !TokenConfig.loEnabled));
            AdapterMovieListHorizontalWithMovieItem adapter = new AdapterMovieListHorizontalWithMovieItem(context);
            movieViewHolder.recyclerView.setAdapter(adapter);
            adapter.addAll(movies);
        } else if (holder instanceof GoogleNativeViewHolder) {
            GoogleNativeViewHolder googleNativeHolder = (GoogleNativeViewHolder) holder;
            NativeAd nativeAd = itemAt(position).getGoogleNativeAdModel();

            googleNativeHolder.positive.setText(context.getResources().getString(R.string.install));
            googleNativeHolder.negative.setVisibility(View.INVISIBLE);
            googleNativeHolder.title.setText(nativeAd.getHeadline());

            if (nativeAd.getIcon() != null && AppUtils.isContextAlive(context)) {
                Glide.with(context)
                        .load(nativeAd.getIcon().getUri())
                        .placeholder(R.drawable.icon_holder)
                        .into(googleNativeHolder.image);
            }


            // Links the ad to the view whose headline, icon and call-to-action views were
            // registered in the holder constructor, after those views have been filled.
            googleNativeHolder.adView.setNativeAd(nativeAd);

        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * View type 0, and any type not listed, gets the loading row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM_APP) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_list_with_cancel, parent, false);

            vh = new ItemViewHolder(v);
        } else if (viewType == VIEW_GOOGLE_NATIVE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_vertical_list, parent, false);

            vh = new GoogleNativeViewHolder(v);

        } else if (viewType == VIEW_ITEM_MOVIE) {
            View movieView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_movie_list, parent, false);

            vh = new MovieViewHolder(movieView);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            vh = new LoadingViewHolder(v);
        }

        return vh;
    }

    /**
     * Removes the last item, expected to be the loading row, and re-enables the scroll trigger.
     * The position is taken before removal because moviePosition depends on items.size(). Example:
     * with movies and items of two apps plus null, the null shows at position 2; after removal
     * moviePosition changes from 3 to 2.
     */
    public void removeLoading() {

        if (items.size() > 0) {
            loading = false;
            int position = positionOf(items.size() - 1);
            items.remove(items.size() - 1);
            notifyItemRemoved(position);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Redraws the visible row so it switches to the progress bar and cancel button once
     * DownloadManager reports the download.
     */
    public void startDownload(int appId) {

        int pos = views.get(appId, -1);

        if (pos != -1) {
            View view = this.layoutManager.findViewByPosition(pos);
            if (getItemViewType(pos) == VIEW_ITEM_APP && view != null) {
                ItemModel application = itemAt(pos).getItemModel();
                AppCompatButton btPositive = view.findViewById(R.id.positive);
                AppCompatButton btCancel = view.findViewById(R.id.cancel);
                AppCompatButton btNegative = view.findViewById(R.id.negative);
                ProgressBar pbApp = view.findViewById(R.id.progressBar);
                updateApp(application, btPositive, btCancel, btNegative, pbApp);
            }
        }
    }

    /**
     * The progress is stored even when the row is off screen, so the next bind shows it. A visible
     * row has only its bar updated, not its buttons.
     */
    public void updateProgress(int appId, int progress) {

        downloadState.put(appId, progress);

        int pos = views.get(appId, -1);

        if (pos != -1) {
            View view = this.layoutManager.findViewByPosition(pos);
            if (getItemViewType(pos) == VIEW_ITEM_APP && view != null) {
                ProgressBar pbApp = view.findViewById(R.id.progressBar);
                pbApp.setProgress(progress);
            }
        }
    }

    /**
     * Caches the views of an app row; the button and progress bar fields are what updateApp
     * receives on bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lyt_parent;
        public TextView title;
        public ImageView image;
        AppCompatButton positive;
        AppCompatButton negative;
        ProgressBar progressBar;
        AppCompatButton cancel;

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

        public void setProgress(int progress) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Holds a native ad row. Registering the title, icon and positive button with the ad view
     * makes them the ad's headline, icon and call-to-action views.
     */
    public static class GoogleNativeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lyt_parent;
        NativeAdView adView;
        public TextView title;
        public ImageView image;
        AppCompatButton positive;
        AppCompatButton negative;

        GoogleNativeViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.parent);
            positive = v.findViewById(R.id.positive);
            negative = v.findViewById(R.id.negative);
            this.adView = v.findViewById(R.id.nativeAdView);
            this.adView.setHeadlineView(this.title);
            this.adView.setIconView(image);
            this.adView.setCallToActionView(this.positive);
        }
    }

    /**
     * Holds the nested horizontal list that shows all movies in one row.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        MovieViewHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holds the spinner of the loading row, which is set to indeterminate on bind.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
