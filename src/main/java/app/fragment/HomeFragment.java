/*
 * Builds the home screen from a block list fetched for the app's version code, then fills some
 * blocks with native ads. onCreateView makes a FrameLayout holding a ScrollView and a vertical
 * LinearLayout, shows a loading view and calls loadBlocks. A success passes the response to
 * addBlockViews; a failure shows a retry view that reruns loadBlocks into the same layout.
 * addBlockViews adds one view per block, collects list blocks and native ad holders, then starts
 * two ad loaders whose callbacks fill those collections in order through the fields listAdIndex
 * and nativeAdIndex.
 */
package app.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.View.AdBlockView;
import com.welvalia.app.View.BigBannerView;
import com.welvalia.app.View.BlockView;
import com.welvalia.app.View.BlockView2;
import com.welvalia.app.View.DividerView;
import com.welvalia.app.View.MediumBannerView;
import com.welvalia.app.View.NativeAdHolder;
import com.welvalia.app.View.SmallBannerView;
import com.welvalia.app.View.StaticBannerView;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.games.activities.OneSplashActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.api.responses.HomePageResponse;
import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import app.prefs.FirstRunPrefs;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment
{
    /**
     * Set in onCreateView; loadBlocks sends nothing while it is null.
     */
    private Context context;
    /**
     * Next list block to receive a loaded ad; onBlockAdLoaded advances it and every addBlockViews
     * resets it to 0.
     */
    private int listAdIndex = 0;
    /**
     * Next NativeAdHolder to receive an ad; onNativeAdLoaded advances it and it is reset together
     * with listAdIndex.
     */
    private int nativeAdIndex = 0;


    private void loadBlocks(final ViewGroup parent, final LinearLayout linearLayout)
    {
        try
        {
            if (context != null)
            {
                // The versionCode is sent with the request as a string. A NameNotFoundException
                // for the app's own package goes to the catch below, which shows the retry view
                // just as a network failure does.
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                ServiceProvider.getPageService().getMainPageThree(TokenConfig.authorizationHeader, String.valueOf(versionCode)).enqueue(new ResponseCallback<HomePageResponse>()
                {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response)
                    {
                        // A null body adds nothing but still clears the loading view.
                        if (response.body() != null)
                            addBlockViews(response.body(), linearLayout);
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleFailure(Throwable t)
                    {
                        MovieViewFactory.removeLoadingView(parent);
                        // Retry reuses the same linearLayout, so a later success adds its blocks
                        // into it.
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, linearLayout));
                    }

                    @Override
                    public void handleError(int responseCode, String message)
                    {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, linearLayout));
                    }
                });
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            MovieViewFactory.removeLoadingView(parent);
            MovieViewFactory.showRetry(context, parent, createRetryListener(parent, linearLayout));
        }
    }

    private View.OnClickListener createRetryListener(final ViewGroup parent, final LinearLayout linearLayout)
    {
        return (v) -> onRetryClick(parent, linearLayout, v);
    }

    /**
     * The static banner is added first, so it sits above the server blocks; its click goes to
     * onInstantGameClick.
     */
    private void addBlockViews(HomePageResponse response, LinearLayout linearLayout)
    {
        StaticBannerView staticBannerView = new StaticBannerView(context, linearLayout, R.drawable.instantgame, (v) -> onInstantGameClick(v));
        List<BlockModel> items = response.getBlocks();

        List<BlockView> blockViews = new ArrayList<>();
        List<NativeAdHolder> nativeAdView = new ArrayList<>();

        int blockCount = 0;
        int nativeAdCount = 0;

        // Views go into linearLayout in response order. List blocks and native ad holders are also
        // kept in lists so that ads can be routed to them later. movie_ banner variants share the
        // plain banner views, and types not named add nothing.
        for (BlockModel dataItem : items)
        {
            switch (dataItem.getBlockType())
            {
                case list:
                    blockCount++;
                    blockViews.add(new BlockView(context, linearLayout, dataItem));
                    DividerView divider = new DividerView(context, linearLayout);
                    break;
                case medium_banner:
                case movie_medium_banner:
                    MediumBannerView mediumBannerModel = new MediumBannerView(context, linearLayout, dataItem);
                    DividerView dividerView = new DividerView(context, linearLayout);
                    break;
                case small_banner:
                case movie_small_banner:
                    SmallBannerView smallBannerModel = new SmallBannerView(context, linearLayout, dataItem);
                    DividerView divider2 = new DividerView(context, linearLayout);
                    break;
                case big_banner:
                case movie_big_banner:
                    BigBannerView bigBannerModel = new BigBannerView(context, linearLayout, dataItem);
                    break;
                case native_ad_google:
                    nativeAdCount++;
                    nativeAdView.add(new NativeAdHolder(context, linearLayout));
                    break;
                // Horizontal ad blocks and their divider start out GONE.
                case native_ad_google_horizontal:
                    AdBlockView adBlockView = new AdBlockView(context, linearLayout, dataItem);
                    adBlockView.setContainerVisibility(View.GONE);
                    DividerView divideView = new DividerView(context, linearLayout);
                    divideView.setDividerVisibility(View.GONE);
                    break;
                case movie_list:
                    BlockView2 blockViewHorizontal = new BlockView2(context, linearLayout, dataItem);
                    DividerView divideHorizontal = new DividerView(context, linearLayout);
                    break;
            }
        }
        // At most five ads of each kind are requested.
        nativeAdCount = nativeAdCount > 5 ? 5 : nativeAdCount;
        // Example: seven list blocks and two ad holders lead to requests for five list ads and two
        // native ads, so each index stays below its list size of seven or two.
        blockCount = blockCount > 5 ? 5 : blockCount;
        // Both indexes restart here because the loaders below fill views from the first one again.
        listAdIndex = 0;
        nativeAdIndex = 0;
        loadListAds(blockCount, blockViews);
        loadNativeAds(nativeAdCount, nativeAdView);
    }

    /**
     * The count is the number of ads requested, one per list block up to five. Nothing is
     * requested unless homeNativeAdsEnabled is set.
     */
    private void loadListAds(final int nativeAdCount, final List<BlockView> views)
    {
        // Uses the nhsUrl unit with default options; each loaded ad goes to onBlockAdLoaded.
        if (TokenConfig.homeNativeAdsEnabled)
        {
            AdLoader.Builder builder = new AdLoader.Builder(context, TokenConfig.adUnitPrefix + TokenConfig.nhsUrl);

            builder.forNativeAd((nativeAd) -> onBlockAdLoaded(views, nativeAd));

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
            adLoader.loadAds(new AdRequest.Builder().build(), nativeAdCount);
        }
    }

    /**
     * Works like loadListAds but for the NativeAdHolder views and the nhbUrl unit, with multiple
     * images, videos starting muted and a media aspect ratio option; load failures are ignored.
     */
    private void loadNativeAds(final int nativeAdCount, final List<NativeAdHolder> views)
    {
        if (TokenConfig.homeNativeAdsEnabled)
        {
            AdLoader.Builder builder = new AdLoader.Builder(context, TokenConfig.adUnitPrefix + TokenConfig.nhbUrl);

            builder.forNativeAd((nativeAd) -> onNativeAdLoaded(views, nativeAd));

            VideoOptions adOptions = new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adConfig = new NativeAdOptions.Builder()
                    .setRequestMultipleImages(true)
                    .setVideoOptions(adOptions)
                    .setMediaAspectRatio(2)
                    .build();
            builder.withNativeAdOptions(adConfig);

            AdListener adListener = new AdListener()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError error)
                {
                }
            };

            AdLoader adLoader = builder.withAdListener(adListener).build();
            adLoader.loadAds(new AdRequest.Builder().build(), nativeAdCount);
        }
    }

    private void onRetryClick(ViewGroup parent, LinearLayout linearLayout, View view)
    {
        MovieViewFactory.showLoading(context, parent);
        MovieViewFactory.removeRetryView(parent);
        loadBlocks(parent, linearLayout);
    }

    /**
     * Writes false into FirstRunPrefs, then starts OneSplashActivity from this fragment.
     */
    private void onInstantGameClick(View v)
    {
        FirstRunPrefs firstRunPrefs = new FirstRunPrefs(context);
        firstRunPrefs.setValue(Boolean.FALSE);
        Intent intentCity = new Intent(context, OneSplashActivity.class);
        startActivity(intentCity);
    }

    /**
     * nativeAdIndex is a fragment field reset for each block load, so each loaded ad fills the next
     * holder. The requested count never exceeds the list size, which keeps the index within the
     * list.
     */
    private void onNativeAdLoaded(List<NativeAdHolder> adHolders, NativeAd ad)
    {
        if (ad.getIcon() != null && adHolders.size() > 0)
        {
            adHolders.get(nativeAdIndex).bindAd(ad);
            nativeAdIndex++;
        }
        else
            ad.destroy();
    }

    /**
     * Same pattern as onNativeAdLoaded for list blocks: an ad with an icon goes to the adapter of
     * the next BlockView, and any other ad is destroyed. An empty block list also sends the ad to
     * destroy instead of indexing into it.
     */
    private void onBlockAdLoaded(List<BlockView> blocks, NativeAd ad)
    {
        if (ad.getIcon() != null && blocks.size() > 0)
        {
            blocks.get(listAdIndex).blockAdapter.addGoogleNativeAds(ad);
            listAdIndex++;
        }
        else
            ad.destroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Without a context, null is returned and nothing is requested.
        context = getContext();
        if (context != null)
        {
            FrameLayout parent = new FrameLayout(context);
            parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            ScrollView scrollView = new ScrollView(context);
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            LinearLayout linearLayout = new LinearLayout(context);
            // Forces left-to-right layout for the block column whatever the device locale.
            linearLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            linearLayout.setPadding(0, TokenConfig.dpToPx(16, Application.getInstance()), 0, 0);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // Animates blocks as they are added to the column once the response arrives.
            LayoutTransition layoutTransition = new LayoutTransition();
            linearLayout.setLayoutTransition(layoutTransition);

            // The loading view is shown before the request, so the success and failure paths have
            // a view to remove.
            MovieViewFactory.showLoading(context, parent);
            loadBlocks(parent, linearLayout);

            scrollView.addView(linearLayout);
            parent.addView(scrollView);

            return parent;
        }
        return null;
    }
}
