/*
 * Shows the apps that have updates, taken from ActivityMain.updatableApps, as a RecyclerView list,
 * or shows a centred message when there are none. Content is drawn only after the activity's
 * update check has succeeded; until then the container is parked in waitingContainer and drawn on
 * onStart or on a BadgeEvent. While started, the fragment is registered on the default EventBus
 * and passes download and install events to the adapter, either by application id or by package
 * name. Each event handler does nothing until the adapter exists.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.AppInstalledEvent;
import events.BadgeEvent;
import events.DownloadCancelEvent;
import events.DownloadFinishedEvent;
import events.DownloadProgressEvent;
import events.DownloadStartEvent;
import events.InstallFailedEvent;
import events.InstallStartEvent;
import events.InstallSucceedEvent;
import events.UpdateAvailableEvent;
import app.util.AppPreferences;
import app.util.LaunchHelper;
import app.util.MovieViewFactory;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.adapter.AdapterMyApplicationList;
import com.welvalia.app.api.models.SimpleApplicationModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyApplicationsFragment extends Fragment {

    private Context context;
    private ActivityMain activity;
    /**
     * Null until showAppList runs; each handler checks it first, so non-sticky events that arrive
     * before the list exists are lost.
     */
    AdapterMyApplicationList adapter;
    /**
     * Set by loadContent while the check has not succeeded and cleared by drawWaitingList, so it
     * holds at most one container at a time.
     */
    private ViewGroup waitingContainer;

    /**
     * Draws nothing until the activity's update check has succeeded; meanwhile the container keeps
     * what it already shows, such as the loading view, and onBadgeEvent draws it later. An empty
     * list gets a centred message instead of an empty RecyclerView.
     */
    private void loadContent(ViewGroup container) {
        if (activity!=null && activity.updateCheckState== ActivityMain.UpdateCheckState.succeed) {
            if (activity.updatableApps.size() > 0) {
                showAppList(container, activity.updatableApps);
            } else {
                showEmptyMessage(container);
            }
        } else {
            waitingContainer = container;
        }
    }

    /**
     * Uses activity for the view and the font asset and context for dp conversion; onCreateView
     * sets both fields from the same object. The loading view is removed once the message is in
     * place.
     */
    private void showEmptyMessage(ViewGroup container) {
        TextView emptyMessage = new TextView(activity);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/iran_sans_light.ttf");
        emptyMessage.setText("در حال حاضر برنامه‌ای برای به روزسانی موجود نیست");
        emptyMessage.setTypeface(typeface);
        emptyMessage.setGravity(Gravity.CENTER);
        emptyMessage.setPadding(LaunchHelper.dpToPx(context, 16.0F), LaunchHelper.dpToPx(context, 16.0F), LaunchHelper.dpToPx(context, 16.0F), LaunchHelper.dpToPx(context, 16.0F));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        emptyMessage.setLayoutParams(layoutParams);
        container.addView(emptyMessage);

        MovieViewFactory.removeLoadingView(container);
    }


    /**
     * The adapter gets the activity's list and the layout manager. With no context only the
     * loading view is removed, leaving the container with neither list nor message.
     */
    private void showAppList(ViewGroup container, List<SimpleApplicationModel> appsList) {
        if (context != null) {
            RecyclerView recyclerView = new RecyclerView(context);
            FrameLayout.LayoutParams recyclerViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(recyclerViewLayoutParams);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter = new AdapterMyApplicationList(context, appsList, layoutManager));
            container.addView(recyclerView);

            MovieViewFactory.removeLoadingView(container);
        } else {
            MovieViewFactory.removeLoadingView(container);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // The cast requires the host to be ActivityMain; when getContext() returns null the cast
        // yields null and the method returns null.
        activity = (ActivityMain) context;

        if (context != null) {
            AppPreferences preferenceManager = new AppPreferences(activity);
            FrameLayout mainLayout = new FrameLayout(context);
            mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // When the privacy policy is not marked as updated, the dialog is shown instead of the
            // loading view; loadContent runs in both cases.
            if (!preferenceManager.isPolicyUpdated())
                MovieViewFactory.showPrivacyPolicyDialog(activity);
            else
                MovieViewFactory.showLoading(context, mainLayout);

            loadContent(mainLayout);

            return mainLayout;
        } else
            return null;
    }


    /**
     * Sticky with priority 10: on registering in onStart, EventBus delivers the last posted event
     * of this type at once, so a download that finished while the fragment was stopped still
     * reaches the adapter if it exists.
     */
    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadFinishedEvent(DownloadFinishedEvent event) {
        // The ID comes from the activity's lookup of the event's DownloadManager id, not from a
        // field on the event.
        long appID = activity.resolveDownloadId(event.downloadId);
        if (adapter != null) {
            // The (int) cast keeps only the low 32 bits of the long ID; the install handlers below
            // pass event.packageName.
            adapter.finishDownload((int) appID);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop; keep both so every register has a matching
        // unregister.
        EventBus.getDefault().register(this);
        // Runs after registering, so a list that waited while the fragment was stopped is drawn
        // when it starts again.
        drawWaitingList();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes the row for event.applicationId; like the handler above it is sticky, so the last
     * such event is replayed on each onStart.
     */
    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onApplicationUpdated(UpdateAvailableEvent event) {
        if (adapter != null) {
            adapter.removeItem((int) event.applicationId);
        }
    }

    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppInstalledEvent(AppInstalledEvent event) {
        if (adapter != null) {
            adapter.notifyItemAfterInstall((int) event.applicationId);
        }
    }

    /**
     * The handlers from here on are not sticky, so events posted while the fragment is stopped
     * never reach it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCancelEvent(DownloadCancelEvent event) {
        if (adapter != null) {
            adapter.cancelDownload((int) event.applicationId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressEvent(DownloadProgressEvent event) {
        if (adapter != null) {
            adapter.updateProgress((int) event.applicationId, event.progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStartEvent(DownloadStartEvent event) {
        if (adapter != null) {
            adapter.startDownload((int) event.applicationId);
        }
    }

    /**
     * Install events identify the row by package name, while the download events use the numeric
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallFailedEvent(InstallFailedEvent event) {
        if (adapter != null) {
            adapter.notifyItemAfterInstallFailed(event.packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallStartEvent(InstallStartEvent event) {
        if (adapter != null) {
            adapter.notifyItemStartInstall(event.packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallSucceedEvent(InstallSucceedEvent event) {
        if (adapter != null) {
            adapter.notifyItemAfterInstallSucceed(event.packageName);
        }
    }

    // The update check posts its badge counts when it succeeds: a list still waiting draws then.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBadgeEvent(BadgeEvent event) {
        drawWaitingList();
    }

    /** Draws a list that waited for the update check, once; later calls find nothing waiting. */
    private void drawWaitingList() {
        ViewGroup container = waitingContainer;
        waitingContainer = null;
        if (container != null) loadContent(container);
    }
}
