/*
 * Shows a paged list or a block layout for one page, category or developer id, and keeps its rows
 * in step with download and install events. onCreateView reads the list type and id from the
 * arguments, shows a loading view and asks loadPage for page 1. loadPage picks one of three
 * service calls by listType and hands a success to addItemViews or addBlockViews, or hands a
 * failure to a retry view whose click reloads the same page. addItemViews builds the RecyclerView
 * and adapter on page 1 only, and the adapter's load-more callback then drives later pages. The
 * EventBus handlers, registered between onStart and onStop, forward each event to that adapter.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.View.BigBannerView;
import com.welvalia.app.View.BlockView;
import com.welvalia.app.View.DividerView;
import com.welvalia.app.View.MediumBannerView;
import com.welvalia.app.View.NativeAdHolder;
import com.welvalia.app.View.SmallBannerView;
import com.welvalia.app.adapter.AdapterApplicationList;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.ItemModel;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.api.responses.HomePageResponse;
import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import retrofit2.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.AppInstalledEvent;
import events.DownloadCancelEvent;
import events.DownloadFinishedEvent;
import events.DownloadProgressEvent;
import events.DownloadStartEvent;
import events.InstallFailedEvent;
import events.InstallStartEvent;
import events.InstallSucceedEvent;

public class AppListFragment2 extends Fragment
{
    /**
     * Chooses which service call loadPage makes for itemId; it travels through the arguments
     * Bundle as a Serializable under "listType".
     */
    public enum ListType
    {
        Page, Category, Developer
    }

    /**
     * Set from getContext() in onCreateView; loadPage makes no request while it is null, and all
     * views and the adapter are built with it.
     */
    private Context context;
    /**
     * The same context cast to ActivityMain, so the host must be an ActivityMain or the cast in
     * onCreateView throws; it serves as the AdLoader context and resolves download ids.
     */
    private ActivityMain activity;
    private int itemId;
    private AppListFragment2.ListType listType;
    /**
     * Created only when page 1 of a list page arrives; it stays null for block pages and before
     * the first response, which is why every event handler checks it.
     */
    private AdapterApplicationList adapter;

    /**
     * Needed by the framework to recreate the fragment; the list type and id then come back from
     * the saved arguments, not from fields.
     */
    public AppListFragment2()
    {
    }

    /**
     * Stores both values in the arguments Bundle instead of fields, so onCreateView reads them
     * back the same way after a recreate.
     */
    public AppListFragment2(ListType listType, int value)
    {
        Bundle args = new Bundle();
        args.putSerializable("listType", listType);
        args.putInt("itemId", value);
        setArguments(args);
    }

    /**
     * Builds a non-paged layout: one vertical LinearLayout inside a ScrollView, one view per block
     * in response order, then adds the whole tree to parent. Each view is given linearLayout as
     * its container at construction and the locals are never read. List, medium and small banners
     * are followed by a DividerView; big banners and native ad holders are not. Block types not
     * named in the switch add nothing.
     */
    private void addBlockViews(final ViewGroup parent, List<BlockModel> blocks)
    {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout linearLayout = new LinearLayout(context);
        // 16dp of top padding, converted to pixels for this context.
        linearLayout.setPadding(0, TokenConfig.dpToPx(16, context), 0, 0);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        for (BlockModel dataItem : blocks)
        {
            switch (dataItem.getBlockType())
            {
                case list:
                    BlockView blockView = new BlockView(context, linearLayout, dataItem);
                    DividerView divider = new DividerView(context, linearLayout);
                    break;
                case medium_banner:
                    MediumBannerView mediumBannerModel = new MediumBannerView(context, linearLayout, dataItem);
                    DividerView dividerView = new DividerView(context, linearLayout);
                    break;
                case small_banner:
                    SmallBannerView smallBannerModel = new SmallBannerView(context, linearLayout, dataItem);
                    DividerView divider2 = new DividerView(context, linearLayout);
                    break;
                case big_banner:
                    BigBannerView bigBannerModel = new BigBannerView(context, linearLayout, dataItem);
                    break;
                case native_ad_google:
                    NativeAdHolder ad = new NativeAdHolder(context, linearLayout);
                    break;
            }
        }

        scrollView.addView(linearLayout);
        parent.addView(scrollView);
    }

    /**
     * Binds the parent and page number so a retry reloads exactly the page that failed.
     */
    private View.OnClickListener createRetryListener(final ViewGroup parent, final int page)
    {
        return (v) -> onRetryClick(parent, page, v);
    }

    /**
     * Page 1 creates the RecyclerView and adapter and attaches them to parent. Every page, the
     * first included, then removes the adapter's loading row, appends the items and advances its
     * offset, so later pages rely on the adapter made for page 1.
     */
    private void addItemViews(final ViewGroup parent, List<ItemModel> items, final int page)
    {
        if (page == 1)
        {
            RecyclerView recycler = new RecyclerView(context);
            recycler.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);

            adapter = new AdapterApplicationList(context, recycler);

            // Native ads are requested once, with the first page, and only when listNativeAdsEnabled is
            // set.
            if (TokenConfig.listNativeAdsEnabled)
                loadNativeAds();

            // When the list reaches its end, the adapter calls loadMore, which fetches the next
            // page into the same parent.
            adapter.setOnLoadMoreListener(() -> loadMore(parent));

            recycler.setAdapter(adapter);
            parent.addView(recycler);
        }
        // Removes the placeholder row that loadMore added before its request, so it does not stay
        // below the new items.
        adapter.removeLoading();
        adapter.addAll(items);
        // The advanced offset is the page number the next loadMore will request.
        adapter.increaseOffset();
    }

    /**
     * Shows the loading view before removing the retry view, then repeats the request for the same
     * page.
     */
    private void onRetryClick(ViewGroup parent, int page, View view)
    {
        MovieViewFactory.showLoading(context, parent);
        MovieViewFactory.removeRetryView(parent);
        loadPage(parent, page);
    }

    /**
     * Adds the loading row first, then requests the page named by the adapter's offset;
     * addItemViews removes that row when the page arrives.
     */
    private void loadMore(final ViewGroup parent)
    {
        adapter.addLoading();
        final int currentPage = adapter.getOffset();
        loadPage(parent, currentPage);
    }

    /**
     * Only ads whose getIcon() is non-null reach the adapter; the rest are destroyed.
     */
    private void onNativeAdLoaded(NativeAd nativeAd)
    {
        if (nativeAd.getIcon() != null)
            adapter.addGoogleNativeAds(nativeAd);
        else
            nativeAd.destroy();
    }

    /**
     * Requests five native ads from the unit built from adUnitPrefix and nlUrl, and each ad that
     * loads goes through onNativeAdLoaded. The listener only passes failures to the base class, so
     * a failed load leaves the list without ads. This runs after adapter is assigned, because the
     * ad callback writes into it.
     */
    private void loadNativeAds()
    {
        AdLoader.Builder builder = new AdLoader.Builder(activity, TokenConfig.adUnitPrefix + TokenConfig.nlUrl);

        builder.forNativeAd((nativeAd) -> onNativeAdLoaded(nativeAd));

        NativeAdOptions adConfig = new NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(adConfig);

        AdListener adListener = new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError error)
            {
                super.onAdFailedToLoad(error);
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Nothing is requested while context is null. Every request asks for 10 items.
     */
    private void loadPage(final ViewGroup parent, final int page)
    {
        if (context != null)
        {
            if (listType == ListType.Page)
            {
                // Page lists accept both response shapes: a list page type goes to addItemViews
                // with the page number, and a complicate type goes to addBlockViews, which ignores
                // paging.
                ServiceProvider.getPageService().getPageById(TokenConfig.authorizationHeader, itemId, page, 10).enqueue(new ResponseCallback<HomePageResponse>()
                {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response)
                    {
                        HomePageResponse pagePageResponse = response.body();
                        if (pagePageResponse != null)
                        {
                            if (pagePageResponse.getPageType() == HomePageResponse.PageType.list)
                                addItemViews(parent, pagePageResponse.getItems(), page);

                            else if (pagePageResponse.getPageType() == HomePageResponse.PageType.complicate)
                                addBlockViews(parent, pagePageResponse.getBlocks());
                        }
                        // The loading view is removed after the content is added, whether or not
                        // the body was null; a null body adds nothing.
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleFailure(Throwable t)
                    {
                        MovieViewFactory.removeLoadingView(parent);
                        // Failure and HTTP error are handled alike: the loading view goes and a
                        // retry view for this page takes its place.
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, page));
                    }

                    @Override
                    public void handleError(int responseCode, String message)
                    {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, page));
                    }
                });
            }
            else if (listType == ListType.Category)
            {
                // Categories here, and developers below, use only the list page type; any other
                // type adds nothing but still clears the loading view.
                ServiceProvider.getPageService().getPageCategory(TokenConfig.authorizationHeader, itemId, page, 10).enqueue(new ResponseCallback<HomePageResponse>()
                {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response)
                    {
                        HomePageResponse pagePageResponse = response.body();
                        if (pagePageResponse != null)
                        {
                            if (pagePageResponse.getPageType() == HomePageResponse.PageType.list)
                                addItemViews(parent, pagePageResponse.getItems(), page);
                        }
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleFailure(Throwable t)
                    {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, page));
                    }

                    @Override
                    public void handleError(int responseCode, String message)
                    {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, page));
                    }
                });
            }
            else if (listType == ListType.Developer)
            {
                ServiceProvider.getPageService().getPageDeveloper(TokenConfig.authorizationHeader, itemId, page, 10).enqueue(new ResponseCallback<HomePageResponse>()
                {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response)
                    {
                        HomePageResponse pagePageResponse = response.body();
                        if (pagePageResponse != null)
                        {
                            if (pagePageResponse.getPageType() == HomePageResponse.PageType.list)
                                addItemViews(parent, pagePageResponse.getItems(), page);
                        }
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleFailure(Throwable t)
                    {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, page));
                    }

                    @Override
                    public void handleError(int responseCode, String message)
                    {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, page));
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Arguments are read here instead of in the constructor, so a fragment recreated through
        // the empty constructor still gets them.
        context = getContext();
        listType = (ListType) requireArguments().getSerializable("listType");
        itemId = requireArguments().getInt("itemId");
        activity = (ActivityMain) context;
        // Without a context no view is built and null is returned; otherwise a white FrameLayout
        // becomes the root that loadPage fills, starting from page 1.
        if (context != null)
        {
            FrameLayout parent = new FrameLayout(context);
            parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            MovieViewFactory.showLoading(context, parent);
            loadPage(parent, 1);
            return parent;
        }
        return null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Sticky with priority 10: when onStart registers the fragment, the last posted event of this
     * type is delivered at once, and this subscriber runs before lower-priority main-thread
     * subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 10)
    public void onAppInstalledEvent(AppInstalledEvent event)
    {
        if (adapter != null)
            adapter.notifyItemAfterInstall((int) event.applicationId);
    }

    /**
     * Non-sticky handlers like this one only see events posted while the fragment is started; the
     * long application id is narrowed to int, which keeps only its low 32 bits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCancelEvent(DownloadCancelEvent event)
    {
        if (adapter != null)
            adapter.cancelDownload((int) event.applicationId);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 10)
    public void onDownloadFinishedEvent(DownloadFinishedEvent event)
    {
        // The download id is mapped through the activity before it reaches the adapter, and the
        // result is narrowed to int.
        long downloadId = activity.resolveDownloadId(event.downloadId);
        if (adapter != null)
            adapter.finishDownload((int) downloadId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressEvent(DownloadProgressEvent event)
    {
        if (adapter != null)
            adapter.updateProgress((int) event.applicationId, event.progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStartEvent(DownloadStartEvent event)
    {
        if (adapter != null)
            adapter.startDownload((int) event.applicationId);
    }

    /**
     * Install events identify the row by package name, not by application id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallFailedEvent(InstallFailedEvent event)
    {
        if (adapter != null)
            adapter.notifyItemAfterInstallFailed(event.packageName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallStartEvent(InstallStartEvent event)
    {
        if (adapter != null)
            adapter.notifyItemStartInstall(event.packageName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallSucceedEvent(InstallSucceedEvent event)
    {
        if (adapter != null)
            adapter.notifyItemAfterInstallSucceed(event.packageName);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on each resume once the adapter exists, passing 0 instead of an id taken from an
        // event.
        if (adapter != null)
            adapter.notifyItemAfterInstall(0);
    }

    // Registers this fragment for download and install events.
    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    // Unregisters this fragment from download and install events.
    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
