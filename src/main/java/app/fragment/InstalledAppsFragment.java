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

import wi.c_2;
import wi.l_2;

import events.AppInstalledEvent;
import events.DownloadCancelEvent;
import events.DownloadFinishedEvent;
import events.DownloadProgressEvent;
import events.DownloadStartEvent;
import events.InstallFailedEvent;
import events.InstallStartEvent;
import events.InstallSucceedEvent;

/**
 * Lists the host activity's installedApps, with download and install progress fed in by the event
 * handlers below.
 */
public class InstalledAppsFragment extends Fragment {
    private ActivityMain activity;
    private Context context;

    private AdapterMyApplicationList appAdapter;

    private void showAppList(final ViewGroup parent) {
        // The list is built only if the update check has already succeeded when b1 runs. Otherwise
        // nothing is added here and the loading view stays.
        if (activity != null && activity.updateCheckState == ActivityMain.UpdateCheckState.succeed) {
            // An empty installedApps shows a message instead of an empty list.
            if (activity.installedApps.size() > 0) {
                addAppList(parent, activity.installedApps);
            } else {
                showEmptyMessage(parent);
            }
        }
    }

    private void addAppList(ViewGroup parent, List<SimpleApplicationModel> list) {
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
            // The loading view is removed on both branches, so it never outlasts this call.
            MovieViewFactory.removeLoadingView(parent);
        } else {
            MovieViewFactory.removeLoadingView(parent);
        }
    }

    private void showEmptyMessage(ViewGroup parent) {
        // activity is non-null here because showAppList checked it before calling.
        TextView textView = new TextView(activity);
        // The font is read from assets again on every call.
        final Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/iran_sans_light.ttf");
        textView.setText(com.welvalia.app.R.string.you_dont_have_installed_app);
        textView.setTypeface(typeFace);
        textView.setGravity(Gravity.CENTER);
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
    public View b1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = U();
        activity = (ActivityMain) context;

        if (context != null) {
            AppPreferences appPreferences = new AppPreferences(activity);

            FrameLayout mainLayout = new FrameLayout(context);
            mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.setBackgroundColor(ContextCompat.getColor(context, com.welvalia.app.R.color.white));
            // While the policy is not updated, the dialog is shown instead of the loading view;
            // the list is still built below.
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
    public void n1() {
        super.n1();
    }

    @Override
    public void s1() {
        super.s1();
        // Does nothing until addAppList has created the adapter.
        if (appAdapter != null)
            appAdapter.notifyItemAfterInstall(0);
    }

    @Override
    public void u1() {
        super.u1();
        // Paired with the call in v1 on the same object.
        c_2.c().p(this);
    }

    @Override
    public void v1() {
        super.v1();
        c_2.c().t(this);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onDownloadStartEvent(DownloadStartEvent event) {
        // Every handler ignores its event until the adapter exists.
        if (appAdapter != null)
            appAdapter.startDownload((int) event.id);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onDownloadProcessEvent(DownloadProgressEvent event) {
        if (appAdapter != null)
            appAdapter.updateProgress((int) event.id, event.progress);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onDownloadCancelEvent(DownloadCancelEvent event) {
        if (appAdapter != null)
            appAdapter.cancelDownload((int) event.id);
    }

    @l_2(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadFinishedEvent(DownloadFinishedEvent event) {
        // Unlike the other handlers, this id is mapped through the activity before reaching the
        // adapter. The cast to int keeps only the low 32 bits of the long.
        long id = activity.resolveDownloadId(event.id);
        if (appAdapter != null)
            appAdapter.finishDownload((int) id);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onInstallStartEvent(InstallStartEvent event) {
        if (appAdapter != null)
            appAdapter.notifyItemStartInstall(event.id);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onInstallSucceedEvent(InstallSucceedEvent event) {
        if (appAdapter != null)
            appAdapter.notifyItemAfterInstallSucceed(event.id);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onInstallFailedEvent(InstallFailedEvent event) {
        if (appAdapter != null)
            appAdapter.notifyItemAfterInstallFailed(event.id);
    }

    @l_2(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppInstalledEvent(AppInstalledEvent event) {
        if (appAdapter != null)
            appAdapter.notifyItemAfterInstall((int) event.id);
    }

}
