/*
 * Shows the host activity's installed applications as a vertical list, or a centered message when
 * there are none, and keeps the list rows in step with download and install events from the
 * default EventBus. The list is built only after the activity's update check has succeeded. Until
 * then the root container is parked in waitingContainer, and onStart or a BadgeEvent retries it
 * through drawWaitingList. All event handlers run on the main thread and do nothing until
 * addAppList has created appAdapter. Registration lasts from onStart to onStop, and the most
 * recent sticky download-finished and installed events are delivered again on each registration.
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

import com.welvalia.app.ActivityMain;
import com.welvalia.app.adapter.AdapterMyApplicationList;
import com.welvalia.app.api.models.SimpleApplicationModel;

import app.util.MovieViewFactory;
import app.util.AppPreferences;
import app.util.LaunchHelper;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.AppInstalledEvent;
import events.BadgeEvent;
import events.DownloadCancelEvent;
import events.DownloadFinishedEvent;
import events.DownloadProgressEvent;
import events.DownloadStartEvent;
import events.InstallFailedEvent;
import events.InstallStartEvent;
import events.InstallSucceedEvent;

public class InstalledAppsFragment extends Fragment {
    /**
     * The hosting context cast to ActivityMain in onCreateView. Its update-check state, installed
     * list and download-id mapping drive this fragment.
     */
    private ActivityMain activity;
    private Context context;

    /**
     * Null until a list has been built. onResume and every event handler check it, so events that
     * arrive before then are dropped, not queued.
     */
    private AdapterMyApplicationList appAdapter;
    /**
     * Root container held while the update check has not yet succeeded. A non-null value means a
     * list is still owed.
     */
    private ViewGroup waitingContainer;

    private void showAppList(final ViewGroup parent) {
        // The list is built once the update check has succeeded: at once if it already has when
        // onCreateView runs, else when its badge counts arrive (onBadgeEvent).
        if (activity != null && activity.updateCheckState == ActivityMain.UpdateCheckState.succeed) {
            // A succeeded check with zero apps shows the empty message instead of an empty list.
            if (activity.installedApps.size() > 0) {
                addAppList(parent, activity.installedApps);
            } else {
                showEmptyMessage(parent);
            }
        } else {
            waitingContainer = parent;
        }
    }

    private void addAppList(ViewGroup parent, List<SimpleApplicationModel> list) {
        // With no context the list is skipped, but the loading view is still removed either way.
        if (context != null) {
            RecyclerView recyclerView = new RecyclerView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(params);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            appAdapter = new AdapterMyApplicationList(context, list, linearLayoutManager);
            recyclerView.setAdapter(appAdapter);
            parent.addView(recyclerView);
            MovieViewFactory.removeLoadingView(parent);
        } else {
            MovieViewFactory.removeLoadingView(parent);
        }
    }

    private void showEmptyMessage(ViewGroup parent) {
        // Uses activity rather than context, which after onCreateView's cast are the same object.
        // The font is loaded from the app's assets on every call.
        TextView textView = new TextView(activity);
        final Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/iran_sans_light.ttf");
        textView.setText(com.welvalia.app.R.string.you_dont_have_installed_app);
        textView.setTypeface(typeFace);
        textView.setGravity(Gravity.CENTER);
        // 16 dp of padding on all four sides, converted to pixels for the current density.
        textView.setPadding(LaunchHelper.dpToPx(context, 16.0F), LaunchHelper.dpToPx(context, 16.0F), LaunchHelper.dpToPx(context, 16.0F), LaunchHelper.dpToPx(context, 16.0F));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);

        parent.addView(textView);
        MovieViewFactory.removeLoadingView(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // The cast throws ClassCastException if the fragment is hosted by any other activity. A
        // null context casts to null and is handled just below.
        activity = (ActivityMain) context;

        if (context != null) {
            AppPreferences appPreferences = new AppPreferences(activity);

            FrameLayout mainLayout = new FrameLayout(context);
            mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.setBackgroundColor(ContextCompat.getColor(context, com.welvalia.app.R.color.white));
            // Until the policy is marked updated, the privacy dialog is shown in place of the
            // loading view. The list is still attempted in both cases.
            if (!appPreferences.isPolicyUpdated()) {
                MovieViewFactory.showPrivacyPolicyDialog(activity);
            } else {
                MovieViewFactory.showLoading(context, mainLayout);
            }

            showAppList(mainLayout);
            return mainLayout;
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the same adapter call as onAppInstalledEvent, with 0 as the id, each time the
        // fragment resumes.
        if (appAdapter != null)
            appAdapter.notifyItemAfterInstall(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the call in onStop on the same object.
        EventBus.getDefault().register(this);
        // The badge event may have been posted while stopped: a waiting list is retried here.
        drawWaitingList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors register in onStart. While stopped, non-sticky events such as badge counts are
        // not received, which is why onStart retries the waiting list.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStartEvent(DownloadStartEvent event) {
        if (appAdapter != null)
            appAdapter.startDownload((int) event.applicationId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressEvent(DownloadProgressEvent event) {
        if (appAdapter != null)
            appAdapter.updateProgress((int) event.applicationId, event.progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCancelEvent(DownloadCancelEvent event) {
        if (appAdapter != null)
            appAdapter.cancelDownload((int) event.applicationId);
    }

    /**
     * Sticky with priority 10: it is delivered on registration if one was posted earlier, and
     * ahead of lower-priority main-thread subscribers to the same event.
     */
    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadFinishedEvent(DownloadFinishedEvent event) {
        // The event carries a download id, which the activity maps to the application id used by
        // the adapter rows. The mapping runs even when no adapter exists yet.
        long id = activity.resolveDownloadId(event.downloadId);
        if (appAdapter != null)
            appAdapter.finishDownload((int) id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallStartEvent(InstallStartEvent event) {
        if (appAdapter != null)
            appAdapter.notifyItemStartInstall(event.packageName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallSucceedEvent(InstallSucceedEvent event) {
        if (appAdapter != null)
            appAdapter.notifyItemAfterInstallSucceed(event.packageName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallFailedEvent(InstallFailedEvent event) {
        if (appAdapter != null)
            appAdapter.notifyItemAfterInstallFailed(event.packageName);
    }

    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppInstalledEvent(AppInstalledEvent event) {
        // Sticky like the download-finished handler, so an install posted while stopped still
        // reaches the list after onStart.
        if (appAdapter != null)
            appAdapter.notifyItemAfterInstall((int) event.applicationId);
    }

    // The update check posts its badge counts when it succeeds: a list still waiting draws then.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBadgeEvent(BadgeEvent event) {
        drawWaitingList();
    }

    /** Draws a list that waited for the update check, once; later calls find nothing waiting. */
    private void drawWaitingList() {
        // Clearing the field before the call matters. If the check still has not succeeded,
        // showAppList stores the container again and the wait continues. Otherwise a second call
        // finds null, so the list is never built twice.
        ViewGroup container = waitingContainer;
        waitingContainer = null;
        if (container != null) showAppList(container);
    }
}
