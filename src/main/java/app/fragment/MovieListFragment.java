/*
 * Loads one paged screen of movie content for a content type and id, and renders it either as a
 * vertical list that loads more as it scrolls or as a single scroll of block views. onCreateView
 * shows a loading view and requests offset 1 with a page size of 10. List responses go to
 * addItems, which builds the RecyclerView and adapter on the first page and appends the later
 * pages, whose requests come from the adapter's load-more listener through loadNextPage. A failed
 * request replaces the loading view with a retry view bound to the same parent and offset. When
 * enabled, native ads are fetched once alongside the first page and inserted into the adapter as
 * they arrive.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.View.MediumBannerView;
import com.welvalia.app.View.DividerView;
import com.welvalia.app.View.BlockView;
import com.welvalia.app.View.BigBannerView;
import com.welvalia.app.View.SmallBannerView;
import com.welvalia.app.View.NativeAdHolder;
import com.welvalia.app.adapter.AdapterMovieList;
import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.ItemModel;

import retrofit2.Response;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.api.responses.HomePageResponse;

import app.network.ResponseCallback;
import app.network.ServiceProvider;

import app.util.MovieViewFactory;
import app.util.TokenConfig;

import java.util.List;

public class MovieListFragment extends Fragment {
    private Context context;
    private int initialOffset = 0;
    /**
     * The same object as context, cast in onCreateView. It serves as the activity for the ad
     * loader.
     */
    private ActivityMain activity;
    /**
     * Read back from the arguments in onCreateView together with contentType, so both survive the
     * framework re-creating the fragment.
     */
    private int itemId;
    private ContentType contentType;
    /**
     * Created with the first list page. Later pages, load-more and native ads all go through it,
     * so they rely on offset 1 having succeeded first.
     */
    private AdapterMovieList movieAdapter;

    /**
     * Selects which request loadContent sends. Only Page can produce a block layout, and
     * MoreActors reuses the Actor request.
     */
    public enum ContentType {
        Page, Category, Actor, Director, MoreActors, Country
    }

    public MovieListFragment(ContentType contentType, int itemId) {
        // The values are stored as arguments rather than fields so they are restored when the
        // fragment is re-created through the no-argument constructor.
        Bundle args = new Bundle();
        args.putSerializable("contentType", contentType);
        args.putInt("itemId", itemId);
        setArguments(args);
    }

    /**
     * The framework re-creates the fragment with this constructor; onCreateView then reads the
     * content type and id back from the arguments.
     */
    public MovieListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // The arguments are read before the context check. A fragment created without arguments
        // throws IllegalStateException here from requireArguments.
        contentType = (ContentType) requireArguments().getSerializable("contentType");
        itemId = requireArguments().getInt("itemId");
        activity = (ActivityMain) context;

        if (context != null) {
            FrameLayout mainLayout = new FrameLayout(context);
            mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.setBackgroundColor(ContextCompat.getColor(context, com.welvalia.app.R.color.white));

            MovieViewFactory.showLoading(context, mainLayout);

            // Offset 1 marks the first page, and addItems uses it to decide whether to create the
            // list.
            loadContent(mainLayout, 1);

            return mainLayout;
        }
        return null;
    }

    /**
     * Renders a whole block page at once, with no paging. Each block view receives layout as a
     * constructor argument, and only that creation call is made for it. Block types without a case
     * add nothing.
     */
    private void addBlocks(ViewGroup parent, List<BlockModel> list) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        LinearLayout layout = new LinearLayout(context);
        if (getContext() != null) {
            // 16 dp of top padding, applied only while the fragment is still attached.
            layout.setPadding(0, TokenConfig.dpToPx(16.0F, getContext()), 0, 0);
        }
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // Dividers follow list, medium and small banners, while big banners and native ad slots
        // get none. For example, blocks [list, big_banner, small_banner] produce BlockView,
        // DividerView, BigBannerView, SmallBannerView, DividerView.
        for (BlockModel block : list) {
            switch (block.getBlockType()) {
                case list:
                    new BlockView(context, layout, block);
                    new DividerView(context, layout);
                    break;
                case big_banner:
                    new BigBannerView(context, layout, block);
                    break;
                case medium_banner:
                    new MediumBannerView(context, layout, block);
                    new DividerView(context, layout);
                    break;
                case small_banner:
                    new SmallBannerView(context, layout, block);
                    new DividerView(context, layout);
                    break;

                case native_ad_google:
                    // The ad slot receives only the layout; no block data is passed to it.
                    new NativeAdHolder(context, layout);
                    break;
            }


        }

        scrollView.addView(layout);
        parent.addView(scrollView);
    }


    private void addItems(ViewGroup parent, List<ItemModel> items, int offset) {
        // The first page creates the list; later pages append to it
        if (offset == 1) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            movieAdapter = new AdapterMovieList(context, recyclerView);

            // Ads are requested only when the list is first created, so one batch serves the whole
            // list.
            if (TokenConfig.listNativeAdsEnabled) {
                loadGoogleAds();
            }

            // The listener captures parent, so loading and retry views for later pages land in the
            // same container.
            movieAdapter.setOnLoadMoreListener(() -> loadNextPage(parent));

            recyclerView.setAdapter(movieAdapter);
            parent.addView(recyclerView);

        }

        // The order matters. The loading footer that loadNextPage added is removed before the new
        // items are appended, and increaseOffset then moves the value that loadNextPage reads
        // through getOffset for the next request.
        movieAdapter.removeLoading();
        movieAdapter.addAll(items);
        movieAdapter.increaseOffset();

    }


    private View.OnClickListener createRetryListener(final ViewGroup parent, final int offset) {
        // The offset is captured, so a retry reloads exactly the page that failed. For example, a
        // failure at offset 3 retries offset 3, not 1.
        return v -> onRetryClick(parent, offset, v);
    }

    private void onRetryClick(ViewGroup parent, int offset, View v) {
        // The loading view is shown and the retry view removed before the same request is sent
        // again.
        MovieViewFactory.showLoading(context, parent);
        MovieViewFactory.removeRetryView(parent);
        loadContent(parent, offset);
    }

    private void loadNextPage(ViewGroup parent) {
        // The footer is added before the request, and addItems removes it when the page arrives.
        movieAdapter.addLoading();
        loadContent(parent, movieAdapter.getOffset());
    }


    private void addNativeAd(NativeAd nativeAd) {
        // Ads without an icon are destroyed.
        if (nativeAd.getIcon() != null) {
            movieAdapter.addGoogleNativeAds(nativeAd);
        } else {
            // The rejected ad is not kept anywhere, so it is destroyed here.
            nativeAd.destroy();
        }
    }


    private void loadGoogleAds() {

        // The ad unit id is the concatenation of two TokenConfig values, and the builder is given
        // the activity rather than the plain context.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity, TokenConfig.adUnitPrefix + TokenConfig.nlvUrl);

        adLoaderBuilder.forNativeAd(this::addNativeAd);

        adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());

        // Load failures are ignored and the list simply shows no ads. loadAds asks for up to 5 ads
        // in one request, and each one is passed to addNativeAd as it loads.
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

        }).build().loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Sends the request for contentType at the given offset, 10 items per page, and routes every
     * callback outcome to parent. With no context nothing is sent, and no loading or retry view
     * changes.
     */
    private void loadContent(final ViewGroup parent, final int offset) {
        if (context != null) {
            if (contentType == ContentType.Page) {
                ServiceProvider.getPageService().getPageById(TokenConfig.authorizationHeader, itemId, offset, 10).enqueue(new ResponseCallback<HomePageResponse>() {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response) {
                        HomePageResponse body = response.body();
                        if (body != null) {
                            // Only Page handles both page types. List pages are paged into the
                            // adapter, and complicate pages are drawn once as blocks.
                            if (body.getPageType() == HomePageResponse.PageType.list) {
                                addItems(parent, body.getItems(), offset);
                            } else if (body.getPageType() == HomePageResponse.PageType.complicate) {
                                addBlocks(parent, body.getBlocks());
                            }
                        }
                        // Runs on every success path. A null body or an unmatched page type
                        // therefore leaves the container with no new content but without the
                        // loading view.
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleError(int errorCode, String message) {
                        // Error responses and transport failures are handled alike: the loading
                        // view is swapped for a retry view bound to this same offset.
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }

                    @Override
                    public void handleFailure(Throwable t) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }
                });
            } else if (contentType == ContentType.Category) {
                // Category, and each branch after it, accepts only list pages, and any other page
                // type is dropped. These branches differ only in the service method they call.
                ServiceProvider.getPageService().getPageMovieCategory(TokenConfig.authorizationHeader, itemId, offset, 10).enqueue(new ResponseCallback<HomePageResponse>() {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response) {
                        HomePageResponse body = response.body();
                        if (body != null) {
                            if (body.getPageType() == HomePageResponse.PageType.list) {
                                addItems(parent, body.getItems(), offset);
                            }
                        }
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleError(int errorCode, String message) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }

                    @Override
                    public void handleFailure(Throwable t) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }
                });
            } else if (contentType == ContentType.Actor) {
                ServiceProvider.getPageService().getPageMovieActor(TokenConfig.authorizationHeader, itemId, offset, 10).enqueue(new ResponseCallback<HomePageResponse>() {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response) {
                        HomePageResponse body = response.body();
                        if (body != null) {
                            if (body.getPageType() == HomePageResponse.PageType.list) {
                                addItems(parent, body.getItems(), offset);
                            }
                        }
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleError(int errorCode, String message) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }

                    @Override
                    public void handleFailure(Throwable t) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }
                });
            } else if (contentType == ContentType.Director) {
                ServiceProvider.getPageService().getPageMovieDirector(TokenConfig.authorizationHeader, itemId, offset, 10).enqueue(new ResponseCallback<HomePageResponse>() {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response) {
                        HomePageResponse body = response.body();
                        if (body != null) {
                            if (body.getPageType() == HomePageResponse.PageType.list) {
                                addItems(parent, body.getItems(), offset);
                            }
                        }
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleError(int errorCode, String message) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }

                    @Override
                    public void handleFailure(Throwable t) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }
                });
            } else if (contentType == ContentType.Country) {
                ServiceProvider.getPageService().getPageMovieCountry(TokenConfig.authorizationHeader, itemId, offset, 10).enqueue(new ResponseCallback<HomePageResponse>() {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response) {
                        HomePageResponse body = response.body();
                        if (body != null) {
                            if (body.getPageType() == HomePageResponse.PageType.list) {
                                addItems(parent, body.getItems(), offset);
                            }
                        }
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleError(int errorCode, String message) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }

                    @Override
                    public void handleFailure(Throwable t) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }
                });
            } else if (contentType == ContentType.MoreActors) {
                // MoreActors sends the same getPageMovieActor request as Actor.
                ServiceProvider.getPageService().getPageMovieActor(TokenConfig.authorizationHeader, itemId, offset, 10).enqueue(new ResponseCallback<HomePageResponse>() {
                    @Override
                    public void handleSuccess(Response<HomePageResponse> response) {
                        HomePageResponse body = response.body();
                        if (body != null) {
                            if (body.getPageType() == HomePageResponse.PageType.list) {
                                addItems(parent, body.getItems(), offset);
                            }
                        }
                        MovieViewFactory.removeLoadingView(parent);
                    }

                    @Override
                    public void handleError(int errorCode, String message) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }

                    @Override
                    public void handleFailure(Throwable t) {
                        MovieViewFactory.removeLoadingView(parent);
                        MovieViewFactory.showRetry(context, parent, createRetryListener(parent, offset));
                    }
                });
            }

        }
    }

    /**
     * These lifecycle overrides add nothing to Fragment's own behaviour. Paging is driven only by
     * onCreateView, the load-more listener and retry clicks, and no request is tied to these
     * methods.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
