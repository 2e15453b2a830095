/*
 * Builds the home screen from a page of blocks fetched from the server, adding one view per block
 * to a vertical list inside a scroll view. onCreateView shows a loading view and calls loadBlocks,
 * whose callback calls buildBlocks when the response arrives, or offers a retry that repeats the
 * load. While building, list blocks and native_ad_google holders are collected, and up to five
 * native ads are requested for each group. Each delivered ad goes to the next target by position,
 * counted in adIndex or nativeAdIndex.
 */
package app.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.api.responses.HomePageResponse;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.View.AdBlockView;
import com.welvalia.app.View.BigBannerView;
import com.welvalia.app.View.BlockView;
import com.welvalia.app.View.BlockView2;
import com.welvalia.app.View.DividerView;
import com.welvalia.app.View.GenresView;
import com.welvalia.app.View.MediumBannerView;
import com.welvalia.app.View.NativeAdHolder;
import com.welvalia.app.View.SmallBannerView;
import com.welvalia.app.api.models.BlockModel;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class HomeBlocksFragment extends Fragment {
    /**
     * Set in onCreateView from getContext(); the views, ad loaders and package lookup all use it,
     * and loadBlocks requests nothing while it is null.
     */
    private Context context;
    /**
     * Index of the next list block or holder to receive an ad. Both are reset each time blocks
     * are built, so every load starts counting from the first block or holder.
     */
    private int adIndex=0;
    private int nativeAdIndex=0;

    /**
     * Walks the blocks in server order and creates the view for each known type, with a divider
     * after most of them; a type not in the switch creates nothing. Only list blocks and
     * native_ad_google holders are kept, because their ads arrive later and are handed out by
     * position.
     */
    private void buildBlocks(HomePageResponse homePageResponse, LinearLayout parent) {
        List<BlockModel> blocks=homePageResponse.getBlocks();
        List<BlockView> listBlockViews=new ArrayList<>();
        List<NativeAdHolder> nativeAdHolders=new ArrayList<>();
        int adsCount=0;
        int nativeAdsCount=0;
        adIndex=0;
        nativeAdIndex=0;

        for (BlockModel block:blocks){
            switch (block.getBlockType()){
                case big_banner:
                case movie_big_banner:
                    new BigBannerView(context,parent,block);
                    break;
                case medium_banner:
                case movie_medium_banner:
                    new MediumBannerView(context,parent,block);
                    new DividerView(context,parent);
                    break;
                case small_banner:
                case movie_small_banner:
                    new SmallBannerView(context,parent,block);
                    new DividerView(context,parent);
                    break;
                case list:
                    // adsCount always equals listBlockViews.size(), and nativeAdsCount equals
                    // nativeAdHolders.size(); the request counts below are derived from them.
                    adsCount++;
                    listBlockViews.add(new BlockView(context,parent,block));
                    new DividerView(context,parent);
                    break;
                case movie_list:
                    new BlockView2(context,parent,block);
                    new DividerView(context,parent);
                    break;
                case movie_category:
                    new GenresView(context,parent,block);
                    new DividerView(context,parent);
                    break;
                case native_ad_google:
                    nativeAdsCount++;
                    nativeAdHolders.add(new NativeAdHolder(context,parent));
                    break;
                case native_ad_google_horizontal:
                    // This block type gets a view and a divider that both start hidden, and no ad
                    // is requested for it here.
                    new AdBlockView(context,parent,block).setContainerVisibility(View.GONE);
                    new DividerView(context,parent).setDividerVisibility(View.GONE);
                    break;
            }
        }

        // at most five ads are requested per loader
        int finalAdsCount=(adsCount>5)? 5:adsCount;
        // Example: seven list blocks give a request for 5 ads, so the last two list blocks get
        // none; three give a request for 3. Because the count never exceeds the list size, each
        // requested ad has a target.
        int finalNativeAdsCount=(nativeAdsCount>5)? 5:nativeAdsCount;

        // Both loads start together, and each callback moves only its own index, so list ads and
        // card ads never take each other's targets.
        loadListAds(finalAdsCount,listBlockViews);
        loadNativeAds(finalNativeAdsCount,nativeAdHolders);
    }

    /**
     * Requests nativeAdsCount ads from the unit id made of adUnitPrefix plus nhbUrl, and binds
     * each one to the next holder. When homeNativeAdsEnabled is false nothing is requested and the
     * holders stay unbound.
     */
    private void loadNativeAds(int nativeAdsCount,List<NativeAdHolder> nativeAdHolders) {
        if (TokenConfig.homeNativeAdsEnabled){
            String adUnitId= TokenConfig.adUnitPrefix +TokenConfig.nhbUrl;
            AdLoader.Builder adLoader = new AdLoader.Builder(context,adUnitId);
            adLoader.forNativeAd(unifiedNativeAd -> addNativeAdToCards(nativeAdHolders,unifiedNativeAd));
            VideoOptions options=new VideoOptions.Builder().setStartMuted(true).build();

            adLoader.withNativeAdOptions(new NativeAdOptions.Builder().setRequestMultipleImages(true).setVideoOptions(options)
                    .setMediaAspectRatio(2).build());

            // The failure callback only calls the base method, so a failed load leaves the holders
            // unbound and nothing is retried.
            AdListener adListener =new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                }
            };

            AdLoader adLoader1 = adLoader.withAdListener(adListener).build();
            AdRequest request = new AdRequest.Builder().build();
            adLoader1.loadAds(request,nativeAdsCount);
        }
    }

    /**
     * Same flow as loadNativeAds, but with the nhsUrl unit and default ad options; each ad is
     * added to the adapter of the next list block. It is gated by the same homeNativeAdsEnabled
     * flag.
     */
    private void loadListAds(int AdsCount,List<BlockView> blocks) {
        if (TokenConfig.homeNativeAdsEnabled){
            String adUnitId= TokenConfig.adUnitPrefix +TokenConfig.nhsUrl;

            AdLoader.Builder adLoaderBuilder=new AdLoader.Builder(context,adUnitId);
            adLoaderBuilder.forNativeAd(unifiedNativeAd -> addNativeAdToList(blocks,unifiedNativeAd));
            adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());

            // Failures here are also passed only to the base method, so a block whose ad never
            // arrives gets none.
            AdListener adListener =new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                }
            };

            AdLoader adLoader1 = adLoaderBuilder.withAdListener(adListener).build();
            AdRequest request1 = new AdRequest.Builder().build();
            adLoader1.loadAds(request1 , AdsCount);
        }
    }

    /**
     * With two list blocks, the first ad that has an icon goes to block 0 and the second to block
     * 1. The size check stops an empty list from being indexed.
     */
    private void addNativeAdToList(List<BlockView> blocks, NativeAd unifiedNativeAd) {
        // Ads without an icon are skipped and do not advance adIndex.
        if (unifiedNativeAd.getIcon()!=null&&blocks.size()>0){
            blocks.get(adIndex).blockAdapter.addGoogleNativeAds(unifiedNativeAd);
            adIndex++;
        }
    }

    /**
     * Same scheme for the card holders using nativeAdIndex: an ad without an icon is dropped, and
     * the next ad takes that holder.
     */
    private void addNativeAdToCards(List<NativeAdHolder> holders, NativeAd unifiedNativeAd) {
        if (unifiedNativeAd.getIcon()!=null&&holders.size()>0){
            holders.get(nativeAdIndex).bindAd(unifiedNativeAd);
            nativeAdIndex++;
        }
    }

    /**
     * Fetches the page asynchronously, sending the authorization header and this app's versionCode
     * as a string. The callbacks run after onCreateView has returned. If context is null nothing
     * is requested and the loading view stays.
     */
    private void loadBlocks(ViewGroup loading,LinearLayout parent) {
        try {
            if (context!=null){
                int versionCode=context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
                ServiceProvider.getPageService().getMovieMainPage(TokenConfig.authorizationHeader,String.valueOf(versionCode)).enqueue(new ResponseCallback<HomePageResponse>() {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response) {
                        // A successful response with no body builds nothing and shows no retry;
                        // only the loading view is removed.
                        if (response.body()!=null){
                            buildBlocks(response.body(),parent);
                        }
                        // Removed after buildBlocks, so the loading view stays until the blocks
                        // have been created.
                        MovieViewFactory.removeLoadingView(loading);
                    }

                    @Override
                    public void handleFailure(Throwable t) {
                        // Failure and error are handled alike: the loading view gives way to a
                        // retry control that runs the same load with the same containers.
                        MovieViewFactory.removeLoadingView(loading);
                        MovieViewFactory.showRetry(context,loading,createRetryListener(loading,parent));
                    }

                    @Override
                    public void handleError(int errorCode, String errorMessage) {
                        MovieViewFactory.removeLoadingView(loading);
                        MovieViewFactory.showRetry(context,loading,createRetryListener(loading,parent));
                    }
                });
            }
        }catch (PackageManager.NameNotFoundException e) {
            // Without this app's own package info there is no version to send, so the request is
            // skipped and a retry is offered instead.
            e.printStackTrace();
            MovieViewFactory.removeLoadingView(loading);
            MovieViewFactory.showRetry(context,loading,createRetryListener(loading,parent));
        }
    }

    private View.OnClickListener createRetryListener(ViewGroup loading,LinearLayout parent) {
        return view -> onRetry(loading,parent,view);
    }

    /**
     * Puts the loading view back, removes the retry view and calls loadBlocks again, so a failed
     * retry offers another retry, any number of times.
     */
    private void onRetry(ViewGroup loading,LinearLayout parent,View view) {
        MovieViewFactory.showLoading(context,loading);
        MovieViewFactory.removeRetryView(loading);
        loadBlocks(loading,parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getContext();

        if (context!=null){
            FrameLayout mainLayout=new FrameLayout(context);
            mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));

            ScrollView scrollView=new ScrollView(context);
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

            LinearLayout linearLayoutBuildBlocks=new LinearLayout(context);
            // Layout direction is fixed to left-to-right whatever the locale, the top padding is
            // 16dp, and the LayoutTransition animates each block as it is added.
            linearLayoutBuildBlocks.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            linearLayoutBuildBlocks.setPadding(0,TokenConfig.dpToPx(16.0F, Application.getInstance()),0,0);
            linearLayoutBuildBlocks.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayoutBuildBlocks.setOrientation(LinearLayout.VERTICAL);
            linearLayoutBuildBlocks.setLayoutTransition(new LayoutTransition());

            // The loading view goes into mainLayout and not the block list, so removing it later
            // leaves the blocks in place.
            MovieViewFactory.showLoading(context,mainLayout);
            loadBlocks(mainLayout,linearLayoutBuildBlocks);

            scrollView.addView(linearLayoutBuildBlocks);

            mainLayout.addView(scrollView);

            return mainLayout;
        }else
            return null;
    }



}
