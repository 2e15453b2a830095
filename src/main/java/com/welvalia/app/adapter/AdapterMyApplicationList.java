/*
 * Shows the user's applications as list rows, and gives each row one main button, an uninstall
 * button, a cancel button and a progress bar, all driven by download and install events from the
 * hosting activity. updateApp alone decides a row's look, from four state maps keyed by item id, a
 * stored download record, the package manager and the system DownloadManager. onBindViewHolder
 * fills the id-to-position and id-to-package maps. The public notify, progress and download
 * methods find rows only through those maps, so a row must have been bound once before these calls
 * can reach it. Each of them redraws only a row that is visible.
 */
package com.welvalia.app.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.api.models.SimpleApplicationModel;
import com.welvalia.app.model.DownloadModel;
import com.welvalia.app.model.DownloadModelInfo;
import com.bumptech.glide.Glide;

import app.util.AppConstants;
import app.util.AppDownloadHelper;
import app.util.AppUtils;
import app.util.InstallState;
import app.util.ObjectBoxHolder;
import app.util.TokenConfig;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class AdapterMyApplicationList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for non-null items; a null entry in items gets type 0 and is shown as a spinning
     * loading row instead.
     */
    private final int VIEW_ITEM_APP = 1;
    private final List<SimpleApplicationModel> items;
    private final PackageManager packageManager;
    private final Context context;
    private final ActivityMain activity;
    private final RecyclerView.LayoutManager layoutManager;
    /**
     * Item id to the last progress value passed to updateProgress; a bind reads it with default 0,
     * and cancelDownload or finishDownload clears it.
     */
    private final SparseIntArray downloadState = new SparseIntArray();
    /**
     * Only the presence of an id is read, and it makes updateApp show the row as installing; the
     * stored value itself is never read.
     */
    private final SparseIntArray installStatus = new SparseIntArray();
    /**
     * Item id to the adapter position recorded at its first bind, shifted when an item above is
     * removed. Every lookup uses -1 as the not-found value.
     */
    private final SparseIntArray views = new SparseIntArray();
    /**
     * Item id to package name, stored at first bind, so that install callbacks that carry only a
     * package name can be mapped back to item ids.
     */
    private final SparseArray<String> packageNames = new SparseArray<>();
    /**
     * Holds the stored download records that updateApp looks up by package name to tell whether a
     * finished download is ready to install.
     */
    private final Box<DownloadModel> downloadBox = ObjectBoxHolder.getStore().boxFor(DownloadModel.class);

    /**
     * The context must be an ActivityMain, or the cast throws ClassCastException. The list is kept
     * as given, so removeItem also shrinks the caller's list.
     */
    public AdapterMyApplicationList(Context context, List<SimpleApplicationModel> items, RecyclerView.LayoutManager layoutManager) {
        this.items = items;
        this.context = context;
        activity = (ActivityMain) context;
        this.layoutManager = layoutManager;
        for (SimpleApplicationModel item : items) {
        }
        this.packageManager = context.getPackageManager();
    }

    /**
     * A package that is installed and listed in activity.updatePackageNames gets Update, one that
     * is installed but not listed gets Run, and a missing package gets Install.
     */
    private void installUpdateRun(SimpleApplicationModel item, AppCompatButton positive,
                                  View.OnClickListener onClickListener,
                                  View.OnClickListener officialListener, boolean isInstalled) {
        if (isInstalled)
            if (activity.updatePackageNames.contains(item.getPackageName()))
                update(item, positive, onClickListener, officialListener);
            else
                run(item, positive);
        else
            install(item, positive, onClickListener, officialListener);
    }

    /**
     * Sets the first listener when TokenConfig.nfgdEnabled is set, TokenConfig.loEnabled is off or
     * the item comes from the google install source, and the second listener otherwise;
     * readyToInstall and update make the same choice.
     */
    private void install(SimpleApplicationModel item, AppCompatButton positive, View.OnClickListener onClickListener, View.OnClickListener officialListener) {
        positive.setText(context.getResources().getString(R.string.install));
        if (TokenConfig.nfgdEnabled || !TokenConfig.loEnabled || item.getSource() == AppConstants.InstallSource.google)
            positive.setOnClickListener(onClickListener);
        else
            positive.setOnClickListener(officialListener);
    }

    /**
     * The launch uses the package name from the item captured here, not one read again at tap
     * time.
     */
    private void run(SimpleApplicationModel item, AppCompatButton positive) {
        positive.setText(context.getResources().getString(R.string.run));
        positive.setOnClickListener(v -> TokenConfig.launchApp(context, item.getPackageName()));
    }

    private void readyToInstall(SimpleApplicationModel item, AppCompatButton positive, View.OnClickListener onClickListener, View.OnClickListener officialListener) {
        positive.setText(context.getResources().getString(R.string.readyToInstall));
        if (TokenConfig.nfgdEnabled || !TokenConfig.loEnabled || item.getSource() == AppConstants.InstallSource.google)
            positive.setOnClickListener(onClickListener);
        else
            positive.setOnClickListener(officialListener);
    }

    private void update(SimpleApplicationModel item, AppCompatButton positive, View.OnClickListener onClickListener, View.OnClickListener officialListener) {
        positive.setText(context.getResources().getString(R.string.update));
        if (TokenConfig.nfgdEnabled || !TokenConfig.loEnabled || item.getSource() == AppConstants.InstallSource.google)
            positive.setOnClickListener(onClickListener);
        else
            positive.setOnClickListener(officialListener);
    }

    /**
     * Applies state in priority order: an installStatus entry shows "installing" with every action
     * hidden or cleared; otherwise a DownloadManager entry with the item's title shows progress
     * and cancel; otherwise a stored download whose version code matches gives Ready to install;
     * otherwise installUpdateRun decides. Called from bind and from every notify method, so it
     * must reset every view it touches.
     */
    private void updateApp(SimpleApplicationModel item, AppCompatButton positive, AppCompatButton cancel, AppCompatButton negative, ProgressBar progressBar) {

        // Case-insensitive match on package name; only the first stored record is used, and null
        // means no stored download.
        DownloadModel download = downloadBox.query().equal(DownloadModelInfo.packageNameProperty, item.getPackageName(), QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();

        // The cancel button passes the item id to the activity, which is expected to answer with
        // cancelDownload so that the row is redrawn.
        View.OnClickListener onClickListener = v -> activity.removeDownload(item.getId());


        View.OnClickListener officialListener = v -> AppDownloadHelper.openStorePage(activity, item.getPackageName());


        // The install state is checked again at tap time, so a package installed or updated after
        // the row was drawn does not start a download. Rows without a new version code (downloads)
        // use their own version code.
        int versionCode = item.getNewVersionCode() != 0 ? item.getNewVersionCode() : item.getVersionCode();
        View.OnClickListener clickListener = v -> {
            AppDownloadHelper.InstallState state = AppDownloadHelper.checkInstallState(activity, item.getPackageName(), versionCode);
            if (state == AppDownloadHelper.InstallState.install || state == AppDownloadHelper.InstallState.update)
                activity.startDownload(item.getId(), item.getPackageName(), versionCode, item.getTitle());

        };

        if (installStatus.get(item.getId(), -1) != -1) {
            // Clearing both listeners keeps taps from starting a second action while the install
            // runs.
            positive.setOnClickListener(null);
            negative.setOnClickListener(null);

            progressBar.setVisibility(View.INVISIBLE);
            cancel.setVisibility(View.INVISIBLE);
            negative.setVisibility(View.INVISIBLE);

            positive.setVisibility(View.VISIBLE);
            positive.setText(context.getResources().getString(R.string.installing));
        } else {
            // The uninstall button appears only for installed packages and opens the system
            // uninstall screen for the package through ACTION_DELETE.
            boolean isInstalled = AppDownloadHelper.isPackageInstalled(activity, item.getPackageName());
            if (isInstalled) {
                negative.setVisibility(View.VISIBLE);
                negative.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + item.getPackageName()));
                    context.startActivity(intent);
                });
            } else {
                negative.setVisibility(View.INVISIBLE);
            }
            if (!checkIsDownloading(item.getTitle())) {
                progressBar.setVisibility(View.GONE);
                positive.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                // A record with a null or empty uri counts as no download, so such rows fall
                // through to install, update or run.
                if (download != null && download.getUri() != null && !download.getUri().equals("")) {
                    // For example, a stored download with version code 5 and an item with version
                    // code 5 gives Ready to install; a stored 4 against an item's 5 falls back to
                    // installUpdateRun.
                    if (download.getVersionCode() == item.getVersionCode())
                        readyToInstall(item, positive, officialListener, clickListener);
                    else
                        installUpdateRun(item, positive, officialListener, clickListener, isInstalled);

                } else
                    installUpdateRun(item, positive, officialListener, clickListener, isInstalled);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(onClickListener);

                negative.setVisibility(View.INVISIBLE);
                positive.setVisibility(View.INVISIBLE);
                // Shows the last stored progress, or 0 when none has arrived yet.
                progressBar.setProgress(downloadState.get(item.getId(), 0));
            }
        }


    }

    /**
     * Matches by download title, not by id or package, so any pending, running or paused download
     * with the same title marks this row as downloading. Scans every row of the cursor even after
     * a match.
     */
    private boolean checkIsDownloading(String title) {

        DownloadManager.Query query = new DownloadManager.Query();
        // pending, running or paused
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);

        Cursor cursor = Application.downloadManager.query(query);
        boolean isDownloading = false;
        if (cursor != null && cursor.moveToFirst()) {
            do

            {
                String bookTitle = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                if (title.equals(bookTitle)) {
                    isDownloading = true;
                }
            } while (cursor.moveToNext());
        }

        // The cursor is closed whether or not any row matched.
        if (cursor != null)
            cursor.close();
        return isDownloading;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? VIEW_ITEM_APP : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM_APP) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_list_with_cancel, parent, false);
            vh = new OriginalViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OriginalViewHolder) {
            SimpleApplicationModel item = items.get(position);
            OriginalViewHolder iholder = ((OriginalViewHolder) holder);
            iholder.title.setText(item.getTitle());
            // Only the first position seen is kept; a later bind at another position does not
            // update it, and only removeItem shifts it.
            if (views.get(item.getId(), -1) == -1)
                views.append(item.getId(), position);
            // The "notDefined" default tells a missing entry apart, so the package name is stored
            // once per id.
            if(packageNames.get(item.getId(), "notDefined").equals("notDefined"))
                packageNames.append(item.getId(), item.getPackageName());

            // An installed package shows its own icon; NameNotFoundException means it is not
            // installed, and the remote image is loaded with a placeholder only while the context
            // is alive.
            try {
                ApplicationInfo app = packageManager.getApplicationInfo(item.getPackageName(), 0);
                iholder.image.setImageDrawable(packageManager.getApplicationIcon(app));
            } catch (final PackageManager.NameNotFoundException e) {
                if(AppUtils.isContextAlive(context))
                    Glide.with(context).load(item.getImage()).placeholder(R.drawable.icon_holder).into(iholder.image);
            }

            updateApp(item, iholder.positive, iholder.cancel, iholder.negative, iholder.progressBar);

            // The item captured at bind is used at tap time.
            iholder.lyt_parent.setOnClickListener(v -> ((ActivityMain) context).navigateTo(R.id.application, item.getTitle(), item.getId()));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    /**
     * A full rebind makes updateApp query DownloadManager again, so a download that has just been
     * enqueued switches the row to progress and cancel.
     */
    public void startDownload(int id) {
        int position = views.get(id, -1);
        if (position != -1)
            notifyItemChanged(position);
    }

    /**
     * The progress is stored even when the row is off screen, so a later bind shows it. A visible
     * row has only its bar updated, without a rebind.
     */
    public void updateProgress(int id, int status) {
        downloadState.put(id, status);
        int position = views.get(id, -1);
        if (position != -1) {
            View v = layoutManager.findViewByPosition(position);
            if (getItemViewType(position) == VIEW_ITEM_APP && v != null) {
                ProgressBar progressBar = v.findViewById(R.id.progressBar);
                progressBar.setProgress(status);
            }
        }
    }

    /**
     * Drops the stored progress and redraws a visible row, which goes back to its button state
     * because DownloadManager no longer lists the title.
     */
    public void cancelDownload(int id) {
        downloadState.delete(id);
        int position = views.get(id, -1);
        if (position != -1) {
            View v = layoutManager.findViewByPosition(position);
            if (getItemViewType(position) == VIEW_ITEM_APP && v != null) {
                updateApp(items.get(position), v.findViewById(R.id.positive), v.findViewById(R.id.cancel), v.findViewById(R.id.negative), v.findViewById(R.id.progressBar));
            }
        }
    }

    /**
     * Same redraw as cancelDownload; a stored download with a matching version code now makes
     * updateApp show Ready to install.
     */
    public void finishDownload(int id) {
        downloadState.delete(id);
        int position = views.get(id, -1);
        if (position != -1) {
            View v = layoutManager.findViewByPosition(position);
            if (getItemViewType(position) == VIEW_ITEM_APP && v != null) {
                updateApp(items.get(position), v.findViewById(R.id.positive), v.findViewById(R.id.cancel), v.findViewById(R.id.negative), v.findViewById(R.id.progressBar));

            }
        }
    }

    /**
     * Uses the position recorded at bind, or for a row never bound its place in the list, to
     * remove the item and notify RecyclerView.
     */
    public void removeItem(int id) {
        // The fallback scan finds a row never bound, such as one below the visible area, by its
        // index in items.
        int position = views.get(id, -1);
        for (int i = 0; position == -1 && i < items.size(); i++)
            if (items.get(i).getId() == id)
                position = i;
        if (position != -1) {
            items.remove(position);
            views.delete(id);
            // Shifts the recorded positions below the removed row up by one. For example, with ids
            // 10, 11 and 12 at positions 0, 1 and 2, removing 11 deletes its entry and moves 12
            // from 2 to 1, while 10 stays at 0.
            for (int i = 0; i < views.size(); i++)
                if (views.valueAt(i) > position)
                    views.put(views.keyAt(i), views.valueAt(i) - 1);
            notifyItemRemoved(position);
        }
    }

    /**
     * Marks and redraws only the first id whose package matches, because of the break, whereas the
     * succeed and failed callbacks clear every id with that package.
     */
    public void notifyItemStartInstall(String packageName) {
        for (int i = 0, el = packageNames.size(); i < el; i++) {
            if(packageNames.valueAt(i).equals(packageName)) {
                int id = packageNames.keyAt(i);
                int position = views.get(id, -1);
                if (position != -1) {
                    installStatus.append(id, InstallState.CREATED.id);
                    View v = layoutManager.findViewByPosition(position);
                    if (getItemViewType(position) == VIEW_ITEM_APP && v != null)
                        updateApp(items.get(position), v.findViewById(R.id.positive), v.findViewById(R.id.cancel), v.findViewById(R.id.negative), v.findViewById(R.id.progressBar));
                }
                break;
            }
        }
    }

    /**
     * Redraws without touching installStatus, so a row still marked as installing keeps showing
     * "installing".
     */
    public void notifyItemAfterInstall(int id) {
        int position = views.get(id, -1);
        if (position != -1) {
            View v = layoutManager.findViewByPosition(position);
            if (getItemViewType(position) == VIEW_ITEM_APP && v != null)
                updateApp(items.get(position), v.findViewById(R.id.positive), v.findViewById(R.id.cancel), v.findViewById(R.id.negative), v.findViewById(R.id.progressBar));
        }
    }

    /**
     * Removing the id from installStatus lets updateApp read the new package state and show Run,
     * Update or Install again.
     */
    public void notifyItemAfterInstallSucceed(String packageName) {
        for (int i = 0, el = packageNames.size(); i < el; i++) {
            if(packageNames.valueAt(i).equals(packageName)) {
                int id = packageNames.keyAt(i);
                int position = views.get(id, -1);
                if (position != -1) {
                    installStatus.delete(id);
                    View v = layoutManager.findViewByPosition(position);
                    if (getItemViewType(position) == VIEW_ITEM_APP && v != null)
                        updateApp(items.get(position), v.findViewById(R.id.positive), v.findViewById(R.id.cancel), v.findViewById(R.id.negative), v.findViewById(R.id.progressBar));
                }
            }
        }
    }

    /**
     * Same as the success path: the installing mark is dropped and the row is rebuilt from the
     * current package and download state.
     */
    public void notifyItemAfterInstallFailed(String packageName) {
        for (int i = 0, el = packageNames.size(); i < el; i++) {
            if(packageNames.valueAt(i).equals(packageName)) {
                int id = packageNames.keyAt(i);
                int position = views.get(id, -1);
                if (position != -1) {
                    installStatus.delete(id);
                    View v = layoutManager.findViewByPosition(position);
                    if (getItemViewType(position) == VIEW_ITEM_APP && v != null)
                        updateApp(items.get(position), v.findViewById(R.id.positive), v.findViewById(R.id.cancel), v.findViewById(R.id.negative), v.findViewById(R.id.progressBar));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, found once per inflated layout, so that each bind reuses them instead
     * of searching again.
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        RelativeLayout lyt_parent;
        AppCompatButton positive;
        AppCompatButton negative;
        ProgressBar progressBar;
        AppCompatButton cancel;

        OriginalViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.parent);
            positive = v.findViewById(R.id.positive);
            negative = v.findViewById(R.id.negative);
            progressBar = v.findViewById(R.id.progressBar);
            cancel = v.findViewById(R.id.cancel);

        }

        /**
         * Sets the bar value directly; the adapter's own paths update progress through
         * updateProgress and updateApp instead.
         */
        public void setProgress(int progress) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Holder for the loading row used by null items; its bar is set to indeterminate on every
     * bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
