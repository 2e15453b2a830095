/*
 * Lists the applications the hosting ActivityMain is downloading and keeps their rows current from
 * EventBus events. onCreateView converts the activity's downloads into SimpleApplicationModel
 * entries and draws either a list or an empty message, but only once the activity's update check
 * has succeeded; until then the frame is parked in waitingContainer and drawn later by onStart or
 * a BadgeEvent. Events arrive only between onStart and onStop, and every handler does nothing
 * while no adapter exists, that is, when no list has been drawn.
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
import com.welvalia.app.model.DownloadModel;

import app.util.LaunchHelper;
import app.util.MovieViewFactory;

import java.util.ArrayList;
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

public class DownloadFragment extends Fragment {

    private Context context;
    private ActivityMain activity;
    /**
     * Null until showApps runs; stays null when the empty message was shown or the list is still
     * waiting.
     */
    private AdapterMyApplicationList adapter;
    /**
     * Holds the frame to draw into while the update check is pending; drawWaitingList takes it and
     * clears it.
     */
    private ViewGroup waitingContainer;

    public DownloadFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getContext();
        // The cast comes before the null check; a null context just leaves activity null and skips
        // drawing.
        activity = (ActivityMain) this.context;
        if (this.context != null) {

            final FrameLayout viewContainer = new FrameLayout(this.context);
            viewContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            viewContainer.setBackgroundColor(ContextCompat.getColor(this.context, com.welvalia.app.R.color.white));

            MovieViewFactory.showLoading(this.context, viewContainer);

            // If the check is still pending here, onStart, which runs after this, calls
            // drawWaitingList and tries again at once.
            loadDownloads(viewContainer);

            return viewContainer;
        } else {
            return null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadDownloads(ViewGroup container) {
        if (this.context != null) {
            List<SimpleApplicationModel> downloads = new ArrayList<>();

            // Each download's long application id is narrowed to int, the type the adapter's calls
            // use for ids.
            for (DownloadModel downloadModel : activity.downloads) {
                downloads.add(
                        new SimpleApplicationModel(
                                (int) downloadModel.getApplicationId(),
                                downloadModel.getVersionCode(),
                                downloadModel.getPackageName(),
                                downloadModel.getTitle(),
                                downloadModel.getImage()
                        )
                );
            }
            // Nothing is shown until the update check succeeds (onBadgeEvent draws it then). An
            // empty list then gets a message instead of a list.
            if (activity.updateCheckState == ActivityMain.UpdateCheckState.succeed) {
                if (downloads.size() > 0) {
                    showApps(container, downloads);
                } else {
                    showEmptyMessage(container);
                }
            } else {
                // Re-parking here is what keeps the wait going when drawWaitingList retries too
                // early.
                waitingContainer = container;
            }
        }
    }

    private void showApps(ViewGroup container, List<SimpleApplicationModel> applications) {
        if (this.context != null) {

            FrameLayout.LayoutParams params;
            RecyclerView recycler = new RecyclerView(this.context);
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            recycler.setLayoutParams(params);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);

            // The field is replaced each time a list is drawn, so events go to the newest adapter.
            adapter = new AdapterMyApplicationList(this.context, applications, layoutManager);
            recycler.setAdapter(adapter);

            container.addView(recycler);

            MovieViewFactory.removeLoadingView(container);
        } else {
            MovieViewFactory.removeLoadingView(container);
        }

    }

    private void showEmptyMessage(ViewGroup container) {
        FrameLayout.LayoutParams params;
        TextView emptyMessage = new TextView(activity);
        // Typeface.createFromAsset throws a RuntimeException if the font file is missing from
        // assets.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/iran_sans_light.ttf");
        emptyMessage.setText("\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0627\u06cc \u062f\u0631 \u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f \u0646\u062f\u0627\u0631\u06cc\u062f");
        emptyMessage.setTypeface(typeface);
        emptyMessage.setGravity(Gravity.CENTER);
        // 16 dp of padding on every side, converted to pixels for this screen.
        emptyMessage.setPadding(
                LaunchHelper.dpToPx(context, 16.0F),
                LaunchHelper.dpToPx(context, 16.0F),
                LaunchHelper.dpToPx(context, 16.0F),
                LaunchHelper.dpToPx(context, 16.0F)
        );
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Centre gravity on the layout params places the wrap-content text in the middle of the
        // frame; the text's own gravity centres its lines.
        params.gravity = Gravity.CENTER;
        emptyMessage.setLayoutParams(params);

        container.addView(emptyMessage);
        MovieViewFactory.removeLoadingView(container);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop confines event handling to the
        // visible period; non-sticky events posted while stopped are missed.
        EventBus.getDefault().register(this);
        // Runs after registering, so a list drawn here is already subscribed when its first events
        // arrive.
        drawWaitingList();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky with priority 10: on each registration the last such event posted is delivered while
     * it stays sticky, and this handler runs ahead of lower-priority subscribers. The activity
     * maps the event's download id to an application id.
     */
    @Subscribe(priority = 10,sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadFinishedEvent(DownloadFinishedEvent event) {
        long applicationId = activity.resolveDownloadId(event.downloadId);
        if (adapter != null) {
            adapter.finishDownload((int)applicationId);
        }
    }

    /**
     * Also sticky, so an install finished while the fragment was stopped still updates the row
     * when it restarts.
     */
    @Subscribe(priority = 10,sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppInstalledEvent(AppInstalledEvent event) {
        if (adapter != null) {
            adapter.notifyItemAfterInstall((int)event.applicationId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCancelEvent(DownloadCancelEvent event) {
        if (adapter != null) {
            adapter.cancelDownload((int)event.applicationId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStartEvent(DownloadStartEvent event) {
        if (adapter != null) {
            adapter.startDownload((int)event.applicationId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallStartEvent(InstallStartEvent event) {
        if (adapter != null) {
            // Install events carry the package name rather than a numeric application id.
            adapter.notifyItemStartInstall(event.packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallSucceedEvent(InstallSucceedEvent event) {
        if (adapter != null) {
            adapter.notifyItemAfterInstallSucceed(event.packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallFailedEvent(InstallFailedEvent event) {
        if (adapter != null) {
            adapter.notifyItemAfterInstallFailed(event.packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressEvent(DownloadProgressEvent event) {
        if (adapter != null) {
            // Passes the event's progress value through to the row for that application id.
            adapter.updateProgress((int)event.applicationId,event.progress);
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
        // The field is cleared before loading, so a second call finds nothing, while loadDownloads
        // can re-park the frame if the check is still pending.
        if (container != null) loadDownloads(container);
    }
}
