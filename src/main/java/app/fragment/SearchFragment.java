/*
 * Runs a text search over apps and movies and shows the results in a list inside a RelativeLayout
 * that the fragment builds itself. It uses the search field and search button owned by
 * ActivityMain. Submitting from the keyboard or tapping the button starts page 1 through
 * performSearch, which clears the adapter, counts the search, may trigger a search ad and native
 * list ads, and then requests results. Reaching the end of the list calls loadMoreResults with the
 * adapter's offset for the next page. EventBus download and install events, received between
 * onStart and onStop, update the matching adapter rows.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.adapter.AdapterSearchList;
import com.welvalia.app.api.models.ItemModel;
import app.api.responses.MixedPageResponse;
import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.util.AdPreloader;
import app.util.AppPreferences;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import retrofit2.Response;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.AppInstalledEvent;
import events.DownloadCancelEvent;
import events.DownloadFinishedEvent;
import events.DownloadProgressEvent;
import events.DownloadStartEvent;
import events.InstallFailedEvent;
import events.InstallStartEvent;
import events.InstallSucceedEvent;

public class SearchFragment extends Fragment {

    /**
     * context and activity are the same object, set in onCreateView; the other methods assume
     * onCreateView has already run.
     */
    private Context context;
    private ActivityMain activity;
    /**
     * Holds the result rows, the loading rows, the native ads and the paging offset that
     * loadMoreResults reads.
     */
    private AdapterSearchList adapter;
    private AppPreferences prefs;
    /**
     * Kept so that onDestroyView can detach it from the activity's search field, which outlives
     * this fragment's view.
     */
    private TextWatcher searchWatcher;
    RecyclerView recyclerView;

    /**
     * Needs at least two characters in the field. An offset of 1 starts a new search: it shows the
     * loading view, clears the adapter, counts the search and may request ads. Any other offset
     * fetches a further page. Both then request 10 results at that offset. A shorter query only
     * shows a toast and, for a further page, removes the loading row that loadMoreResults added.
     */
    private void performSearch(final ViewGroup parent, final int offset) {
        if (activity.searchEditText.getText().toString().length() > 1) {
            // The keyboard is hidden on every accepted search, including paging.
            activity.searchEditText.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
            if (offset == 1) {
                MovieViewFactory.showLoading(context, parent);
                adapter.clear();

                // The count is incremented before the ad test, so the very first search is tested
                // with a count of 1.
                prefs.incrementSearchCount();

                // The zero check prevents a division by zero. With searchAdInterval 3, searches 1, 4, 7
                // and so on pass the remainder test.
                if (TokenConfig.searchAdInterval != 0 && prefs.getSearchCount() % TokenConfig.searchAdInterval == 1
                        && TokenConfig.loEnabled) {
                    // An interstitial ad is loaded through AdPreloader; a native ad is shown by
                    // the activity's showAdAndFragment.
                    if (TokenConfig.searchAdType == TokenConfig.AdType.interstitialAd) {
                        AdPreloader.loadSearchInterstitial(activity);
                    } else if (TokenConfig.searchAdType == TokenConfig.AdType.nativeAd) {
                        activity.showAdAndFragment(false, null, "", false, false, false, false, false);
                    }
                }

                // Native list ads are requested once per new search, not once per page.
                if (TokenConfig.listNativeAdsEnabled) {
                    loadAdRequest();
                }
            }
            if (context != null) {
                ServiceProvider.getPageService()
                        .searchPages(TokenConfig.authorizationHeader, activity.searchEditText.getText().toString(), offset, 10)
                        .enqueue(new ResponseCallback<MixedPageResponse>() {
                            @Override
                            public void handleSuccess(Response<MixedPageResponse> response) {
                                // When the response includes movies, the variant that adds both
                                // apps and movies is used. A null body adds nothing, but the
                                // loading view is still removed.
                                MixedPageResponse body = response.body();
                                if (body != null) {
                                    if (body.getMovies() != null)
                                        showSearchResultsWithMovies(parent, body.getApps(), body.getMovies(), offset);
                                    else
                                        showSearchResults(parent, body.getApps(), offset);

                                }
                                MovieViewFactory.removeLoadingView(parent);
                            }

                            @Override
                            public void handleError(int statusCode, String message) {
                                // Error and failure both replace the loading view with a retry
                                // view whose listener repeats the same offset.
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
        } else {
            // Only a further page has a loading row to remove here, because loadMoreResults adds
            // it before calling this method.
            if (offset != 1) {
                adapter.removeLoading();
            }
            Toast.makeText(context, "عبارت وارد شده برای جستجو کافی نیست", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures parent and offset so that a retry resends exactly the page that failed.
     */
    private View.OnClickListener createRetryListener(final ViewGroup parent, final int offset) {
        return view -> onRetryClick(parent, offset, view);
    }

    private void showSearchResults(final ViewGroup parent, List<ItemModel> response, final int offset) {
        // The loading row is removed before new rows are added so it does not stay in among the
        // results; increaseOffset then moves paging on after each successful page.
        adapter.removeLoading();
        adapter.addAllApps(response);
        adapter.increaseOffset();
    }

    private void showSearchResultsWithMovies(final ViewGroup parent, List<ItemModel> apps,
            List<ItemModel> movies, final int offset) {
        adapter.removeLoading();
        adapter.addAllApps(apps);
        adapter.addAllMovies(movies);
        adapter.increaseOffset();
    }

    /**
     * Swaps the retry view for a loading view and reruns the same page.
     */
    private void onRetryClick(final ViewGroup parent, final int offset, final View view) {
        MovieViewFactory.showLoading(context, parent);
        MovieViewFactory.removeRetryView(parent);
        performSearch(parent, offset);
    }

    /**
     * Ads that come without an icon are destroyed instead of being added to the list.
     */
    private void addNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        if (nativeAd.getIcon() != null) {
            adapter.addGoogleNativeAds(nativeAd);
        } else {
            nativeAd.destroy();
        }
    }

    /**
     * Only the search action starts a search and consumes the event; returning false for any other
     * action leaves it to the default handling.
     */
    private boolean onSearchEditorAction(final RelativeLayout parent, final TextView textView,
            final int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(parent, 1);
            return true;
        }
        return false;
    }

    /**
     * Tapping the activity's search button starts a new search from page 1, the same as the
     * keyboard search action.
     */
    private void onClearClick(final RelativeLayout parent, final View view) {
        performSearch(parent, 1);
    }

    /**
     * Adds the loading row first; performSearch removes it when results arrive or when the query
     * is too short.
     */
    private void loadMoreResults(final RelativeLayout parent) {
        adapter.addLoading();
        performSearch(parent, adapter.getOffset());
    }

    /**
     * Builds the ad unit id by joining two TokenConfig values and asks for up to 5 native ads.
     * Each ad that arrives goes through addNativeAd; a failure is only passed on to the base
     * listener.
     */
    private void loadAdRequest() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, TokenConfig.adUnitPrefix
                + TokenConfig.nslUrl);
        builder.forNativeAd(nativeAd -> addNativeAd(nativeAd));
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        }).build();

        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be ActivityMain. A null context returns no view at all,
        // leaving prefs, adapter and recyclerView unset.
        context = getContext();
        activity = (ActivityMain) context;
        if (context != null) {
            prefs = new AppPreferences(context);
            RelativeLayout parentLayout = new RelativeLayout(context);
            parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parentLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            // These listeners on the activity's views are replaced each time this view is created
            // and are bound to the new parentLayout.
            activity.searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                return onSearchEditorAction(parentLayout, textView, actionId, keyEvent);
            });
            activity.searchButton.setOnClickListener(view -> {
                onClearClick(parentLayout, view);
            });

            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // i2 is the number of characters inserted by this change, so the button hides
                    // on any change that inserts nothing. For example, deleting "b" from "ab"
                    // gives 0 and hides the button even though "a" is still there.
                    if (i2 > 0) {
                        if (activity.searchButton.getVisibility() == View.GONE) {
                            activity.searchButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (activity.searchButton.getVisibility() == View.VISIBLE) {
                            activity.searchButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            activity.searchEditText.addTextChangedListener(searchWatcher);

            // Opening the screen focuses the field and forces the soft keyboard up.
            activity.searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            recyclerView = new RecyclerView(context);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(rlParams);
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            adapter = new AdapterSearchList(context, recyclerView, llm);
            adapter.setOnLoadMoreListener(() -> loadMoreResults(parentLayout));
            recyclerView.setAdapter(adapter);
            parentLayout.addView(recyclerView);
            return parentLayout;
        } else {
            return null;
        }
    }

    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppInstalledEvent(AppInstalledEvent appInstalledEvent) {
        if (adapter != null) {
            adapter.notifyItemAfterInstall((int) appInstalledEvent.applicationId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCancelEvent(DownloadCancelEvent downloadCancelEvent) {
        if (adapter != null) {
            adapter.cancelDownload((int) downloadCancelEvent.applicationId);
        }
    }

    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadFinishedEvent(DownloadFinishedEvent downloadFinishedEvent) {
        // The download id is resolved through the activity before the adapter check, so that call
        // also runs when the view has not been created.
        long id = activity.resolveDownloadId(downloadFinishedEvent.downloadId);
        if (adapter != null) {
            adapter.finishDownload((int) id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressEvent(DownloadProgressEvent downloadProgressEvent) {
        if (adapter != null) {
            adapter.updateProgress((int) downloadProgressEvent.applicationId, downloadProgressEvent.progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStartEvent(DownloadStartEvent downloadStartEvent) {
        if (adapter != null) {
            adapter.startDownload((int) downloadStartEvent.applicationId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallFailedEvent(InstallFailedEvent installFailedEvent) {
        if (adapter != null) {
            adapter.notifyItemAfterInstallFailed(installFailedEvent.packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallStartEvent(InstallStartEvent installStartEvent) {
        if (adapter != null) {
            adapter.notifyItemStartInstall(installStartEvent.packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallSucceedEvent(InstallSucceedEvent installSucceedEvent) {
        if (adapter != null) {
            adapter.notifyItemAfterInstallSucceed(installSucceedEvent.packageName);
        }
    }

    /**
     * The search field belongs to the activity, so the watcher is removed here to stop it reaching
     * this fragment's old view. Nulling it prevents a second removal.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchWatcher != null && activity != null) {
            activity.searchEditText.removeTextChangedListener(searchWatcher);
            searchWatcher = null;
        }
    }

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
        // Registering here and unregistering in onStop means that only events posted while the
        // fragment is started reach the non-sticky handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
