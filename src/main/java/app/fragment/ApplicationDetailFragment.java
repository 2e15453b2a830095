/*
 * Shows one application's details and keeps its download, install, update and run buttons matched
 * to the device's real state. onCreateView reads appId, wires the views, requests native ads and
 * calls loadDetails, which fills the whole page once through bindApplication. Each onResume sends
 * the same request through loadDetailsAndRating, but that refresh only updates application, rated
 * and the buttons, through refreshInstallState. Button state comes from the package manager,
 * stored DownloadModel rows, queued DownloadManager entries and EventBus events received between
 * onStart and onStop. Every request callback goes into pendingCallbacks, and onDestroy cancels
 * each one.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityApplicationDetail;
import com.welvalia.app.ActivityMain;
import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.View.CommentsView;
import com.welvalia.app.View.FeatureImageView;
import com.welvalia.app.View.RatingDialog;
import com.welvalia.app.adapter.AdapterAdListHorizontal;
import com.welvalia.app.adapter.AdapterApplicationListHorizontal;
import com.welvalia.app.adapter.AdapterScreenshot;
import com.welvalia.app.api.models.ApplicationModel;
import com.welvalia.app.api.models.ApplicationWithAdModel;
import com.welvalia.app.api.models.CommentModel;
import com.welvalia.app.api.models.ItemModel;
import com.welvalia.app.api.requests.RateRequest;
import com.welvalia.app.model.DownloadModel;
import com.welvalia.app.model.DownloadModelInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.card.MaterialCardView;

import app.api.responses.AppDetailsResponse;
import events.DownloadCancelEvent;
import events.DownloadFinishedEvent;
import events.DownloadProgressEvent;
import events.DownloadStartEvent;
import events.InstallFailedEvent;
import events.InstallStartEvent;
import events.InstallSucceedEvent;
import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.util.AppDownloadHelper;
import app.util.AppPreferences;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.MovieViewFactory;
import app.util.ObjectBoxHolder;
import app.util.TokenConfig;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Detail screen for one application id. It fills the page once from getApplicationById, then
 * keeps the download, install and run buttons in step with download and install events and with
 * the system DownloadManager.
 */
public class ApplicationDetailFragment extends Fragment {

    /**
     * Set from getContext in onCreateView and left package-private because RateCallback reads it
     * for its toasts.
     */
    Context context;
    /**
     * Read back from the arguments in onCreateView. It is sent with detail requests, passed to
     * downloads and their removal, and passed when opening more comments.
     */
    private int appId;
    private ViewGroup rootView;
    /**
     * The host activity cast in onCreateView. It stays null when getContext returned null, and
     * bindApplication then returns without binding.
     */
    private ActivityMain mainActivity;
    private FeatureImageView featuredImageView;
    private NestedScrollView scrollView;

    /**
     * Null until the first successful detail response. Every event handler checks it before
     * touching views, and loadDetailsAndRating shows retry or notFound only while it is still
     * null.
     */
    private ApplicationModel application;
    /**
     * Overwritten by bindApplication, refreshInstallState and submitRating each time they look up
     * the installed package.
     */
    private PackageInfo packageInfo;
    private List<CommentModel> comments;
    private List<ItemModel> moreFromDeveloperItems;
    private List<ItemModel> similarItems;
    private List<ItemModel> othersInstalledItems;
    /**
     * Content URI of the saved feature image. shareApplication does nothing while it is null, so
     * sharing works only after the feature image has loaded and been written out.
     */
    private Uri shareImageUri;

    private TextView moreContentView;
    private AppCompatButton downloadButton;
    private AppCompatButton floatingDownloadButton;
    private AppCompatTextView downloadPercentText;
    private ProgressBar progressBar;
    private AppCompatImageView cancelDownloadButton;
    private Box<DownloadModel> downloadBox;

    /**
     * True only after the package manager found the package. refreshInstallState sets it back to
     * false when the lookup fails, but bindApplication only ever sets it to true.
     */
    private boolean installed = false;
    /**
     * Only ever set to true, when the server reports a nonzero own rating. It makes
     * bindApplication preload the rating bar and dialog.
     */
    private boolean rated = false;
    private String iconUrl;
    /**
     * Installed version, compared with the server's versionCode to choose between the update and
     * run buttons.
     */
    private long installedVersionCode = 0;
    /**
     * True between an install start event and the matching success or failure event. While it is
     * true, onResume skips its refresh, so the installing label stays in place.
     */
    private boolean installing = false;
    /**
     * False while a download or install is shown as active. updateFloatingButtonVisibility keeps
     * the floating button hidden whenever this is false.
     */
    private boolean downloadIdle = true;

    /**
     * RateCallback saves the name of a submitted rating here.
     */
    AppPreferences commentStore;
    /**
     * Every detail and rating request adds its callback here, one per request, so onDestroy can
     * cancel each one.
     */
    List<ResponseCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Needed by the framework to re-create the fragment. The arguments bundle is restored
     * separately.
     */
    public ApplicationDetailFragment() {
    }

    /**
     * appId is kept in the arguments, so a fragment the framework re-creates reads it back in
     * onCreateView. An id of 0 still sends the detail request, and onCreateView also shows the
     * notFound view.
     */
    public ApplicationDetailFragment(int appId) {
        // requireArguments in onCreateView depends on this bundle being set.
        Bundle args = new Bundle();
        args.putInt("appId", appId);
        setArguments(args);
    }

    /**
     * b is the fromUser flag, so only user touches act, and only while the dialog is closed. When
     * installed, the dialog opens with the value truncated, e.g. 3.5 becomes 3. Otherwise a toast
     * is shown and the bar is reset to 0. That programmatic reset reaches this listener with
     * fromUser false, so it does nothing.
     */
    private void onRatingBarChanged(final RatingDialog ratingDialog, final View.OnClickListener ratingDialogPositiveButton, final RatingBar ratingBar, RatingBar ratingbar, float v, boolean b) {
        if (b && !ratingDialog.isShown()) {
            if (installed) {
                ratingDialog.setRating((int) v);
                ratingDialog.setPositiveListener(ratingDialogPositiveButton);
                ratingDialog.show();
            } else {
                Toast.makeText(context, R.string.install_for_rate, Toast.LENGTH_LONG).show();
                ratingBar.setRating(0);
            }
        }
    }

    /**
     * Run handler for the main button, set by bindApplication when the installed version is not
     * older than the server's.
     */
    private void launchAppPrimary(View v) {
        TokenConfig.launchApp(context, application.getPackageName());
    }

    /**
     * Run handler for the floating button, set in the same case as launchAppPrimary.
     */
    private void launchAppFloating(View v) {
        TokenConfig.launchApp(context, application.getPackageName());
    }

    /**
     * Wired only when the website is non-empty. The string is parsed into a VIEW intent as it
     * stands.
     */
    private void openWebsite(View v) {
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(application.getWebsite()));
        startActivity(resultIntent);
    }

    /**
     * Called once for each native ad the loader delivers, up to the 5 requested. Each ad is
     * wrapped and appended, and the list and its title are made visible; later ads repeat the same
     * visibility calls.
     */
    private void addAdToSuggestions(final AdapterAdListHorizontal adapter, final RecyclerView recyclerView, NativeAd unifiedNativeAd) {
        ApplicationWithAdModel model = new ApplicationWithAdModel(unifiedNativeAd);
        adapter.insertData(model);
        recyclerView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.suggestionTitleHolder).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the store page when TokenConfig.nfgdEnabled is set, when TokenConfig.loEnabled is
     * clear, or when the source is google. Otherwise it starts the in-app download. A floating
     * click also scrolls to the top, because the floating button only shows once the main button
     * has scrolled off screen.
     */
    private void onDownloadButtonClicked(boolean floating, View v) {
        if (TokenConfig.nfgdEnabled || !TokenConfig.loEnabled || application.getSource() == AppConstants.InstallSource.google) {
            AppDownloadHelper.openStorePage(mainActivity, application.getPackageName());
        } else {
            startDownload();
            if (floating) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }
    }

    /**
     * Does nothing until the feature image has been saved. It then logs a share analytics event
     * and sends store-link text, whose language follows TokenConfig.loEnabled, together with the
     * image through a chooser.
     */
    private void shareApplication(Intent shareIntent, View v) {
        if (mainActivity != null && shareImageUri != null) {
            {
                Bundle bundle = new Bundle();
                bundle.putInt("item_id", application.getId());
                bundle.putString("source", "application");
                bundle.putString("item_name", application.getTitle());
                mainActivity.analytics.logEvent("share", bundle);
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, TokenConfig.loEnabled ?
                    "برنامه «" + application.getTitle() + "» را در بازارچه رایگان دانلود کنید\n\n" +
                            "دانلود بازارچه :\n" +
                            "https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName() :
                    "check «" + application.getTitle() + "» in bazarche\n\n" +
                            "Download welvalia from play store :\n" +
                            "https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName());
            // The type and stream point the receiver at the JPEG written by saveShareImage.
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    /**
     * Runs on every scroll change. location[1] is the main button's top edge on screen. With
     * actionBarHeight 168, a top edge at 100 gives -68, which shows the floating button; a top
     * edge at 400 hides it. Only VISIBLE and INVISIBLE are switched, so a GONE floating button
     * stays GONE.
     */
    private void updateFloatingButtonVisibility(int actionBarHeight) {
        if (downloadIdle) {
            int location[] = new int[2];
            downloadButton.getLocationOnScreen(location);
            // A negative result means the main button has slid under the action bar.
            if ((location[1] - actionBarHeight) < 0) {
                if (floatingDownloadButton.getVisibility() == View.INVISIBLE) {
                    floatingDownloadButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (floatingDownloadButton.getVisibility() == View.VISIBLE) {
                    floatingDownloadButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // While a download or install is active, the floating button is hidden whatever the
            // scroll position.
            if (floatingDownloadButton.getVisibility() == View.VISIBLE) {
                floatingDownloadButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The cancel button only asks the activity to remove the download. This fragment resets its
     * own views in onDownloadCancelEvent.
     */
    private void onCancelDownloadClicked(View v) {
        cancelDownload();
    }

    private void launchAppFromRunButton(View v) {
        TokenConfig.launchApp(context, application.getPackageName());
    }

    private void launchAppFromFloatingRunButton(View v) {
        TokenConfig.launchApp(context, application.getPackageName());
    }

    /**
     * Chosen by refreshInstallState when a stored download matches the server version. Clicks
     * still go through onDownloadButtonClicked.
     */
    private void showReadyToInstallButtons() {
        downloadButton.setText(context.getResources().getString(R.string.readyToInstall));
        floatingDownloadButton.setText(context.getResources().getString(R.string.readyToInstall));

        downloadButton.setOnClickListener(createDownloadClickListener(false));
        floatingDownloadButton.setOnClickListener(createDownloadClickListener(true));
    }

    /**
     * Replaces the download listeners with launchers on both buttons.
     */
    private void showRunButtons() {
        downloadButton.setText(context.getResources().getString(R.string.run));
        downloadButton.setOnClickListener(v -> launchAppFromRunButton(v));

        floatingDownloadButton.setText(context.getResources().getString(R.string.run));
        floatingDownloadButton.setOnClickListener(v -> launchAppFromFloatingRunButton(v));
    }

    /**
     * Removal is keyed by appId, the same id startDownload passed.
     */
    private void cancelDownload() {
        mainActivity.removeDownload(appId);
    }

    /**
     * Update still downloads through onDownloadButtonClicked, so it follows the same
     * store-page-or-download choice.
     */
    private void showUpdateButtons() {
        downloadButton.setText(context.getResources().getString(R.string.update));
        floatingDownloadButton.setText(context.getResources().getString(R.string.update));

        downloadButton.setOnClickListener(createDownloadClickListener(false));
        floatingDownloadButton.setOnClickListener(createDownloadClickListener(true));
    }

    /**
     * First load of the page. A transport failure replaces the loading view with a retry view, an
     * error status shows notFound, and only a success with a non-null body changes the content.
     */
    private void loadDetails(ViewGroup viewGroup) {

        final ResponseCallback<AppDetailsResponse> responseCallback = new ResponseCallback<AppDetailsResponse>() {

            @Override
            public void handleFailure(Throwable throwable) {
                MovieViewFactory.removeLoadingView(viewGroup);
                MovieViewFactory.showRetry(context, viewGroup, createRetryListener(viewGroup));
            }

            @Override
            public void handleError(int statusCode, String message) {
                MovieViewFactory.removeLoadingView(viewGroup);
                viewGroup.findViewById(R.id.notFound).setVisibility(View.VISIBLE);
            }

            @Override
            public void handleSuccess(Response<AppDetailsResponse> apiResponse) {
                AppDetailsResponse favoriteResponse = apiResponse.body();
                if (favoriteResponse != null) {
                    application = favoriteResponse.getApplication();
                    comments = favoriteResponse.getComments();
                    moreFromDeveloperItems = favoriteResponse.getMoreFromDeveloper();
                    similarItems = favoriteResponse.getSimilar();
                    othersInstalledItems = favoriteResponse.getOthersInstalled();

                    // Binding comes before showContent, so mainHolder becomes visible already
                    // filled.
                    bindApplication();

                    MovieViewFactory.removeLoadingView(viewGroup);
                    showContent(viewGroup);

                    // Runs last because it needs application and overrides the button visibility
                    // that bindApplication just set when a download is already queued.
                    updateDownloadProgressUi();
                }
            }
        };

        // Registered before enqueueing so onDestroy can cancel it even while it is in flight.
        pendingCallbacks.add(responseCallback);
        ServiceProvider.getApplicationService()
                .getApplicationById(TokenConfig.authorizationHeader, appId).enqueue(responseCallback);
    }

    /**
     * Refresh run on each resume. On success it only replaces application, rated and the button
     * state; it does not touch the other views, comments or lists.
     */
    private void loadDetailsAndRating(ViewGroup viewGroup) {

        final ResponseCallback<AppDetailsResponse> responseCallback = new ResponseCallback<AppDetailsResponse>() {

            @Override
            public void handleFailure(Throwable throwable) {
                MovieViewFactory.removeLoadingView(viewGroup);
                // Once a first load has succeeded, a failed refresh keeps the shown page instead
                // of covering it with a retry view.
                if (application != null) return;
                MovieViewFactory.showRetry(context, viewGroup, createRetryListener(viewGroup));
            }

            @Override
            public void handleError(int statusCode, String message) {
                MovieViewFactory.removeLoadingView(viewGroup);
                if (application != null) return;
                viewGroup.findViewById(R.id.notFound).setVisibility(View.VISIBLE);
            }

            @Override
            public void handleSuccess(Response<AppDetailsResponse> apiResponse) {
                AppDetailsResponse favoriteResponse = apiResponse.body();
                if (favoriteResponse != null) {
                    application = favoriteResponse.getApplication();

                    // Picks up a rating submitted since the last load.
                    if (application.getMyRate() != 0) rated = true;

                    // Must follow the assignment above, because it reads the new application's
                    // package name and versionCode.
                    refreshInstallState();

                    MovieViewFactory.removeLoadingView(viewGroup);

                    updateDownloadProgressUi();

                }
            }
        };

        pendingCallbacks.add(responseCallback);
        ServiceProvider.getApplicationService()
                .getApplicationById(TokenConfig.authorizationHeader, appId).enqueue(responseCallback);
    }

    /**
     * Builds a listener that captures viewGroup, so a retry reloads into the same container.
     */
    private View.OnClickListener createRetryListener(final ViewGroup viewGroup){
        return v -> onRetryClicked(viewGroup, v);
    }

    /**
     * Fills every part of the page from application and the lists stored by loadDetails. It
     * returns early when the activity or application is missing.
     */
    private void bindApplication() {
        if (mainActivity == null || application == null) return;

        // Made visible by the zoomIn listener when the animation starts, which happens when the
        // remote icon arrives.
        final MaterialCardView imageCard = rootView.findViewById(R.id.imageCard);

        final Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        final Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_fast);
        final Animation fadeInLeft = AnimationUtils.loadAnimation(context, R.anim.transition_in);

        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        iconUrl = application.getIcon();
        // getPackageInfo throws when the package is not installed. The catch then loads the remote
        // icon and leaves installed unchanged.
        try {
            packageInfo = mainActivity.getPackageManager().
                    getPackageInfo(application.getPackageName(), 0);
            installedVersionCode = packageInfo.versionCode;
            installed = true;

            // An installed app with an empty icon URL shows its own launcher icon from the package
            // manager, without the zoom animation.
            if (iconUrl.equals("")) {
                Drawable drawable = mainActivity.getPackageManager()
                        .getApplicationIcon(application.getPackageName());
                ((ImageView) rootView.findViewById(R.id.image)).setImageDrawable(drawable);
            } else {
                // Glide is used only while the activity is still alive.
                if (getActivity() != null && AppUtils.isContextAlive(getActivity()))
                    Glide.with(getActivity())
                            .load(iconUrl).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its default failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The zoom starts as the icon arrives; returning false still lets
                            // Glide set the drawable.
                            imageCard.startAnimation(zoomIn);
                            return false;
                        }
                    }).placeholder(R.drawable.icon_holder)
                            .into((ImageView) rootView.findViewById(R.id.image));
            }
        } catch (Exception e) {
            // Reached when the package is not installed; the server icon is loaded the same way as
            // above.
            if (getActivity() != null && AppUtils.isContextAlive(getActivity()))
                Glide.with(getActivity())
                        .load(application.getIcon()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageCard.startAnimation(zoomIn);
                        return false;
                    }
                }).placeholder(R.drawable.icon_holder)
                        .into((ImageView) rootView.findViewById(R.id.image));
        }

        if (application.getMyRate() != 0) rated = true;

        // Skipped when there is no feature image, so shareImageUri stays null and sharing stays
        // disabled.
        if (application.getFeatureImage() != null && !application.getFeatureImage().equals("")
                && AppUtils.isContextAlive(context)) {
            Glide.with(context)
                    .load(application.getFeatureImage()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    featuredImageView.startAnimation(fadeIn);
                    // The loaded bitmap is written to a cache file, and its URI enables sharing.
                    shareImageUri = saveShareImage(((BitmapDrawable) resource).getBitmap());
                    return false;
                }
            }).into(featuredImageView);
        }

        // Same choice as updateActionButtons. For example, server 42 against installed 40 gives
        // update, and 40 against 40 gives run. Not installed keeps the layout's text and only
        // attaches download listeners.
        if (installed) {
            if (application.getVersionCode() > installedVersionCode) {
                downloadButton.setText(context.getResources().getString(R.string.update));
                floatingDownloadButton.setText(context.getResources().getString(R.string.update));

                downloadButton.setOnClickListener(createDownloadClickListener(false));
                floatingDownloadButton.setOnClickListener(createDownloadClickListener(true));
            } else {
                downloadButton.setText(context.getResources().getString(R.string.run));
                downloadButton.setOnClickListener(v -> launchAppPrimary(v));

                floatingDownloadButton.setText(context.getResources().getString(R.string.run));
                floatingDownloadButton.setOnClickListener(v -> launchAppFloating(v));
            }
        } else {
            downloadButton.setOnClickListener(createDownloadClickListener(false));
            floatingDownloadButton.setOnClickListener(createDownloadClickListener(true));
        }

        // Both are shown here; the scroll listener hides the floating one on the next scroll if
        // the main button is on screen.
        downloadButton.setVisibility(View.VISIBLE);
        floatingDownloadButton.setVisibility(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.title)).startAnimation(fadeInLeft);
        ((TextView) rootView.findViewById(R.id.developer)).startAnimation(fadeInLeft);

        ((TextView) rootView.findViewById(R.id.title)).setText(AppUtils.toPersianDigits(TokenConfig.loEnabled ? application.getTitle() : application.getTitleEn()));
        ((TextView) rootView.findViewById(R.id.developer)).setText(AppUtils.toPersianDigits(application.getDeveloperTitle()));

        // The website row is hidden entirely when the value is null or empty.
        if (application.getWebsite() != null && !application.getWebsite().equals("")) {
            ((TextView) rootView.findViewById(R.id.website)).setText(application.getWebsite());
            rootView.findViewById(R.id.website).setOnClickListener(v -> openWebsite(v));
        } else {
            rootView.findViewById(R.id.websiteHolder).setVisibility(View.GONE);
        }

        // The email row follows the same rule as the website row.
        if (application.getEmail() != null && !application.getEmail().equals("")) {
            ((TextView) rootView.findViewById(R.id.email)).setText(application.getEmail());
            rootView.findViewById(R.id.email).setOnClickListener(v -> sendEmail(v));
        } else {
            rootView.findViewById(R.id.emailHolder).setVisibility(View.GONE);
        }

        // The developer name is clickable only for a positive developer id.
        if (application.getDeveloperId() > 0) {
            rootView.findViewById(R.id.developer).setOnClickListener(v -> openDeveloperPage(v));
        }


        // comments comes from the detail response. The more link appears only above 2 comments;
        // for example, 3 comments show it.
        new CommentsView().showComments(context, (LinearLayout) rootView.findViewById(R.id.comments), comments);
        if (comments.size() > 2) {
            final TextView moreComments = rootView.findViewById(R.id.moreComments);
            rootView.findViewById(R.id.moreCommentsHolder).setVisibility(View.VISIBLE);
            moreComments.setOnClickListener(v -> openMoreComments(v));
        }

        // The description is shown as inline HTML in a WebView.
        WebView webView = rootView.findViewById(R.id.content);
        String html;
        // The Persian version hides images, sets a font from the app assets and may switch to
        // right-to-left. The English version below only hides images.
        if (TokenConfig.loEnabled) {

            html = "<html><head>" +
                    "<style type=\"text/css\">img{display: none}" +
                    " @font-face {" +
                    "font-family: MyFont;" +
                    "src: url(\"file:///android_asset/fonts/iran_sans_light.ttf\")" +
                    "}" +
                    "body {" +
                    "font-family: MyFont;" +
                    "font-size: small;" +
                    "text-align: justify;";
            // Right-to-left layout when the description contains Persian letters
            if (application.getDescriptionFa().contains("ا") || application.getDescriptionFa().contains("ی")
                    || application.getDescriptionFa().contains("و") || application.getDescriptionFa().contains("ن")
                    || application.getDescriptionFa().contains("آ") || application.getDescriptionFa().contains("ه")
                    || application.getDescriptionFa().contains("د") || application.getDescriptionFa().contains("م")
                    || application.getDescriptionFa().contains("ت")) {
                // Appended inside the body rule, before the closing brace added on the next
                // statement.
                html += " direction:rtl;";
            }
            html += "}</style></head><body>" + application.getDescriptionFa() + "</body></html>";
        } else {
            // Uses the English description and no custom font.
            html = "<html><head><style type=\"text/css\">img{display: none !important;} body {font-size: small;text-align: justify;}</style></head><body>" + application.getDescriptionEn() + "</body></html>";
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // A transparent background lets the page background show through.
        webView.setBackgroundColor(0x00000000);
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);

        // No base URL and no history URL are given; the HTML is passed as UTF-8 data.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // Opens the full description screen with application passed as an extra.
        moreContentView.setOnClickListener(v -> openDescriptionActivity(v));

        ((TextView) rootView.findViewById(R.id.category))
                .setText(AppUtils.toPersianDigits(TokenConfig.loEnabled ? application.getCategoryTitle() : application.getCategoryTitleEn()));
        ((TextView) rootView.findViewById(R.id.size)).setText(AppUtils.toPersianDigits(TokenConfig.formatDataSize(application.getSize(), true)));
        ((TextView) rootView.findViewById(R.id.installs)).setText(AppUtils.toPersianDigits(application.getInstalls()));
        ((TextView) rootView.findViewById(R.id.applicationRate)).setText(AppUtils.toPersianDigits(String.valueOf(application.getRate())));

        // Category navigation passes the Persian category title whatever the language setting.
        rootView.findViewById(R.id.category).setOnClickListener(v -> openCategory(v));

        RecyclerView screenshotsView = rootView.findViewById(R.id.screenshots);
        // The third argument is reverseLayout, so horizontal lists run from the right when
        // TokenConfig.loEnabled is set.
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, TokenConfig.loEnabled);
        screenshotsView.setLayoutManager(llm);

        // No screenshots, null or empty, hides the strip.
        if (application.getScreenshots() == null ||
                application.getScreenshots().size() == 0) {
            screenshotsView.setVisibility(View.GONE);
        } else {
            screenshotsView.setAdapter(new AdapterScreenshot(context, application.getScreenshots()));
        }

        // Each related list is hidden together with its title when null or empty.
        RecyclerView moreFromDeveloperView = rootView.findViewById(R.id.moreFromDeveloper);
        if (moreFromDeveloperItems == null || moreFromDeveloperItems.size() <= 0) {
            moreFromDeveloperView.setVisibility(View.GONE);
            rootView.findViewById(R.id.moreFromDeveloperTitle).setVisibility(View.GONE);
        } else {
            moreFromDeveloperView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, TokenConfig.loEnabled));
            // Created empty, then filled with insertDataList.
            AdapterApplicationListHorizontal horizontalAdapter = new AdapterApplicationListHorizontal(context, moreFromDeveloperView, new ArrayList<ItemModel>());
            moreFromDeveloperView.setAdapter(horizontalAdapter);
            horizontalAdapter.insertDataList(moreFromDeveloperItems);
        }

        // Same handling as the developer list, for similar apps.
        RecyclerView similarView = rootView.findViewById(R.id.similar);
        if (similarItems == null || similarItems.size() <= 0) {
            similarView.setVisibility(View.GONE);
            rootView.findViewById(R.id.similarTitle).setVisibility(View.GONE);
        } else {
            similarView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, TokenConfig.loEnabled));
            AdapterApplicationListHorizontal horizontalAdapter = new AdapterApplicationListHorizontal(context, similarView, new ArrayList<ItemModel>());
            similarView.setAdapter(horizontalAdapter);
            horizontalAdapter.insertDataList(similarItems);
        }

        // Same handling again, for the others-installed list.
        RecyclerView othersInstalledView = rootView.findViewById(R.id.othersInstalled);
        if (othersInstalledItems == null || othersInstalledItems.size() <= 0) {
            othersInstalledView.setVisibility(View.GONE);
            rootView.findViewById(R.id.othersInstalledTitle).setVisibility(View.GONE);
        } else {
            othersInstalledView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, TokenConfig.loEnabled));
            AdapterApplicationListHorizontal horizontalAdapter = new AdapterApplicationListHorizontal(context, othersInstalledView, new ArrayList<ItemModel>());
            othersInstalledView.setAdapter(horizontalAdapter);
            horizontalAdapter.insertDataList(othersInstalledItems);
        }

        // A fresh dialog is built on every bind. When rated, both the bar and the dialog are
        // preloaded with the earlier rating.
        final RatingBar rate = rootView.findViewById(R.id.rate);
        final RatingDialog ratingDialog = new RatingDialog(context);
        ratingDialog.setCancelable(true);
        if (rated) {
            rate.setRating(application.getMyRate());
            ratingDialog.setRating(application.getMyRate());
            ratingDialog.markCommentedEarlier();
        }

        // Captures this dialog and bar, so a submit acts on the instances created in this bind.
        final View.OnClickListener onSubmitRating = v -> submitRating(ratingDialog, rate, v);

        // Forwards every change to onRatingBarChanged, which filters out changes that did not come
        // from the user.
        rate.setOnRatingBarChangeListener((ratingbar, v, b) -> onRatingBarChanged(ratingDialog, onSubmitRating, rate, ratingbar, v, b));

    }

    /**
     * Requests native ads for the suggestion row independently of the details request. The ad unit
     * id is TokenConfig.adUnitPrefix followed by TokenConfig.nasuUrl.
     */
    private void setupSuggestions() {
        RecyclerView mainListRecyclerView = rootView.findViewById(R.id.suggestion);
        mainListRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, TokenConfig.loEnabled));
        final AdapterAdListHorizontal mainListItemRecyclerViewAdapter =
                new AdapterAdListHorizontal(context, mainListRecyclerView, new ArrayList<>());
        mainListRecyclerView.setAdapter(mainListItemRecyclerViewAdapter);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context,
                TokenConfig.adUnitPrefix + TokenConfig.nasuUrl);

        // Each delivered ad is appended by addAdToSuggestions.
        adLoaderBuilder.forNativeAd(unifiedNativeAd ->
                addAdToSuggestions(mainListItemRecyclerViewAdapter, mainListRecyclerView, unifiedNativeAd));

        adLoaderBuilder.withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder().build());

        // A failed load only calls super, so the suggestion section stays as the layout left it.
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError i1) {
                super.onAdFailedToLoad(i1);
            }
        }).build().loadAds(new AdRequest.Builder().build(), 5);

    }

    /**
     * The share button is wired only here, after details loaded, because shareApplication reads
     * application.
     */
    private void showContent(ViewGroup viewGroup) {
        viewGroup.findViewById(R.id.mainHolder).setVisibility(View.VISIBLE);

        setupShareButton();
    }

    /**
     * Passes appId, package, version and title. updateDownloadProgressUi later matches queued
     * downloads by this application title.
     */
    private void startDownload() {
        mainActivity.startDownload(appId, application.getPackageName(), application.getVersionCode(), application.getTitle());
    }

    /**
     * Looks up the first stored download whose package name matches, ignoring case, and re-reads
     * the installed version. A stored file for the current server version shows ready-to-install.
     * A missing or empty URI, or another version, e.g. stored 41 against server 42, falls back to
     * updateActionButtons.
     */
    private void refreshInstallState() {
        DownloadModel downloadModel = downloadBox
                .query()
                .equal(DownloadModelInfo.packageNameProperty, application.getPackageName()
                        , QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
        try {
            packageInfo = mainActivity.getPackageManager().
                    getPackageInfo(application.getPackageName(), 0);
            installedVersionCode = packageInfo.versionCode;
            installed = true;
        } catch (Exception e) {
            // Unlike bindApplication, this resets installed, so an uninstall is noticed on
            // refresh.
            installed = false;
        }
        if (downloadModel == null || downloadModel.getUri() == null ||
                downloadModel.getUri().equals("")) {
            updateActionButtons();
        } else {
            if (downloadModel.getVersionCode() == application.getVersionCode()) {
                showReadyToInstallButtons();
            } else {
                updateActionButtons();
            }
        }
    }

    /**
     * Shows the progress views when DownloadManager holds a pending, running or paused entry
     * titled exactly like the application, and the download button otherwise.
     */
    private void updateDownloadProgressUi() {
        if (application == null) return;
        DownloadManager.Query q = new DownloadManager.Query();
        // The statuses are bit flags, so OR-ing them matches any of the three.
        q.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        Cursor cursor = Application.downloadManager.query(q);
        boolean flag = false;
        // Every row is checked, and any single match sets the flag.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                if (application.getTitle().equals(title)) flag = true;
            } while (cursor.moveToNext());
        }
        // Closed on every path once the rows are read.
        if (cursor != null) cursor.close();
        if (flag) {
            downloadButton.setVisibility(View.INVISIBLE);
            downloadIdle = false;
            floatingDownloadButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            downloadPercentText.setVisibility(View.VISIBLE);
            cancelDownloadButton.setVisibility(View.VISIBLE);
        } else {
            // The floating button is left to the scroll listener, which can show it again now that
            // downloadIdle is true.
            downloadButton.setVisibility(View.VISIBLE);
            downloadIdle = true;
            progressBar.setVisibility(View.GONE);
            downloadPercentText.setVisibility(View.GONE);
            cancelDownloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels each tracked callback so no response handler runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        for (ResponseCallback response:pendingCallbacks) {
            if(response != null){
                response.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Syncs the progress views with DownloadManager when the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateDownloadProgressUi();
    }

    /**
     * Matched by application id. The bar is reset to 0 so a later download starts from empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCancelEvent(final DownloadCancelEvent event) {
        if (application != null) {
            if (application.getId() == event.applicationId) {
                progressBar.setProgress(0);
                downloadIdle = true;
                cancelDownloadButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                downloadPercentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The event carries a DownloadManager id, so the activity maps it back to an application id.
     * Only the labels change; the click listeners stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinishedEvent(final DownloadFinishedEvent event) {
        if (application != null) {
            if (application.getId() == mainActivity.resolveDownloadId(event.downloadId)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.install);
                downloadIdle = true;
                floatingDownloadButton.setText(R.string.install);
                progressBar.setVisibility(View.GONE);
                cancelDownloadButton.setVisibility(View.GONE);
                downloadPercentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For example, progress 37 formats as "37 %" before digit conversion; the lint suppression
     * covers formatting without an explicit locale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("DefaultLocale")
    public void onDownloadProgressEvent(final DownloadProgressEvent event) {
        if (application != null) {
            if (application.getId() == event.applicationId) {
                progressBar.setProgress(event.progress);
                downloadPercentText.setText(AppUtils.toPersianDigits(String.format("%d %%", event.progress)));
            }
        }
    }

    /**
     * Hides both buttons and shows a progress display starting at zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("DefaultLocale")
    public void onDownloadStartEvent(final DownloadStartEvent event) {
        if (application != null) {
            if (application.getId() == event.applicationId) {
                floatingDownloadButton.setVisibility(View.INVISIBLE);
                downloadIdle = false;
                downloadButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                cancelDownloadButton.setVisibility(View.VISIBLE);
                downloadPercentText.setVisibility(View.VISIBLE);
                downloadPercentText.setText(AppUtils.toPersianDigits("0 %"));
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to a file named by the current time in
     * milliseconds in the external cache, and returns its FileProvider URI. On an IOException it
     * returns null, which keeps sharing disabled.
     */
    private Uri saveShareImage(Bitmap bitmap) {
        Uri uri = null;
        try {
            File shareImageFile = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(shareImageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            uri = FileProvider.getUriForFile(context, "com.welvalia.app.fileProvider", shareImageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Install events are matched by package name rather than id. Afterwards refreshInstallState
     * picks the right button again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallFailedEvent(final InstallFailedEvent event) {
        if (application != null) {
            if (application.getPackageName().equals(event.packageName)) {
                downloadIdle = true;
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                cancelDownloadButton.setVisibility(View.INVISIBLE);
                downloadPercentText.setVisibility(View.INVISIBLE);
                installing = false;
                refreshInstallState();
            }
        }
    }

    /**
     * Null listeners make both buttons inert while the installing label shows, and installing
     * stops onResume from replacing that label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallStartEvent(final InstallStartEvent event) {
        if (application != null) {
            if (application.getPackageName().equals(event.packageName)) {
                floatingDownloadButton.setVisibility(View.INVISIBLE);
                downloadIdle = false;
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                cancelDownloadButton.setVisibility(View.INVISIBLE);
                downloadPercentText.setVisibility(View.INVISIBLE);
                downloadButton.setText(getString(R.string.installing));
                floatingDownloadButton.setText(getString(R.string.installing));

                downloadButton.setOnClickListener(null);
                floatingDownloadButton.setOnClickListener(null);
                installing = true;
            }
        }
    }

    /**
     * Clears the install state, then lets refreshInstallState read the newly installed version and
     * choose run or update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallSucceedEvent(final InstallSucceedEvent event) {
        if (application != null) {
            if (application.getPackageName().equals(event.packageName)) {
                downloadIdle = true;
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                cancelDownloadButton.setVisibility(View.INVISIBLE);
                downloadPercentText.setVisibility(View.INVISIBLE);
                installing = false;
                refreshInstallState();
            }
        }
    }

    /**
     * Install uses the same download listener as the first download.
     */
    private void showInstallButtons() {
        downloadButton.setText(getString(R.string.install));
        floatingDownloadButton.setText(getString(R.string.install));

        downloadButton.setOnClickListener(createDownloadClickListener(false));
        floatingDownloadButton.setOnClickListener(createDownloadClickListener(true));
    }

    /**
     * The floating flag is captured so onDownloadButtonClicked knows whether to scroll to the top.
     */
    private View.OnClickListener createDownloadClickListener(boolean floating) {
        return v -> onDownloadButtonClicked(floating, v);
    }

    /**
     * Installed and older than the server gives update; installed and current gives run; not
     * installed gives install.
     */
    private void updateActionButtons() {
        if (installed) {
            if (application.getVersionCode() > installedVersionCode) {
                showUpdateButtons();
            } else {
                showRunButtons();
            }
        } else {
            showInstallButtons();
        }
    }

    /**
     * Shows the loading view before removing the retry view, then sends the full first-load
     * request again.
     */
    private void onRetryClicked(ViewGroup viewGroup, View v) {
        MovieViewFactory.showColoredLoading(context, viewGroup);
        MovieViewFactory.removeRetryView(viewGroup);
        loadDetails(viewGroup);
    }

    /**
     * Only results for the activity's request code are handled. The first result must be granted
     * to start the download; an empty result array, as on a cancelled prompt, shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == mainActivity.requestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                Toast.makeText(context, "برای نصب باید مجوز دسترسی به حافظه خارجی را به اپلیکیشن بدهید", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the page and starts loading. All setup beyond inflating and looking up views is
     * skipped when getContext returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must be created through the int constructor.
        appId = requireArguments().getInt("appId");
        View view = inflater.inflate(R.layout.fragment_application, container, false);

        // Loading, retry and notFound views are all placed inside this inner parent view.
        rootView = view.findViewById(R.id.parent);
        featuredImageView = view.findViewById(R.id.featured_image);

        context = getContext();

        // Holds the stored download rows that refreshInstallState queries.
        downloadBox = ObjectBoxHolder.getStore().boxFor(DownloadModel.class);

        if (context != null) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // The host must be ActivityMain, or this cast throws ClassCastException.
            mainActivity = (ActivityMain) context;

            commentStore = new AppPreferences(context);

            // Shown before the request so loadDetails can remove it when the response arrives.
            MovieViewFactory.showColoredLoading(context, rootView);

            setupSuggestions();

            scrollView = view.findViewById(R.id.scrollView);

            moreContentView = view.findViewById(R.id.moreContent);

            cancelDownloadButton = view.findViewById(R.id.cancel_download);
            downloadPercentText = view.findViewById(R.id.download_percent);
            progressBar = view.findViewById(R.id.progressBar);
            downloadButton = view.findViewById(R.id.download);
            floatingDownloadButton = view.findViewById(R.id.downloadFloat);
            NestedScrollView nestedScrollView = view.findViewById(R.id.scrollView);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (getActivity() != null)
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Resolves the theme's action bar size to a resource, then to pixels; this is the
            // threshold the scroll listener compares against.
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
            // The height is captured once, so each scroll event only reads the button's position.
            nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(() ->
                    updateFloatingButtonVisibility(actionBarHeight));

            cancelDownloadButton.setOnClickListener(v -> onCancelDownloadClicked(v));

            // An id of 0 still sends the request, and notFound is shown right away as well.
            loadDetails(rootView);
            if (appId == 0)
                view.findViewById(R.id.notFound).setVisibility(View.VISIBLE);
        }
        return view;

    }

    /**
     * Opens the developer list by id, with the developer title as the page title.
     */
    private void openDeveloperPage(final View view) {
        mainActivity.navigateToPageType(application.getDeveloperTitle(),
                AppListFragment2.ListType.Developer, application.getDeveloperId());
    }

    /**
     * Uses a mailto URI plus the recipient extra. When no app can send email, the exception is
     * only logged.
     */
    private void sendEmail(final View view) {
        String[] TO = {application.getEmail()};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + application.getEmail()));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates using this fragment's appId, not the loaded model's id.
     */
    private void openMoreComments(final View view) {
        mainActivity.navigateTo(R.id.more_comments,
                getResources().getString(R.string.comments), appId);
    }

    /**
     * Opens the category list by id with the Persian category title.
     */
    private void openCategory(final View view) {
        mainActivity.navigateToPageType(application.getCategoryTitle(),
                AppListFragment2.ListType.Category, application.getCategoryId());
    }

    /**
     * Starts the full description screen with application passed as an extra.
     */
    private void openDescriptionActivity(final View view) {
        Intent intent = new Intent(context, ActivityApplicationDetail.class);
        intent.putExtra("application", application);
        startActivity(intent);
    }

    /**
     * Runs on every resume, the first one included, and refreshes install state unless an install
     * is in progress.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!installing) {
            loadDetailsAndRating(rootView);
        }
    }

    /**
     * Rating needs the app installed, since the lookup throws NameNotFoundException otherwise, and
     * a name longer than 2 characters. For example, "ab" is rejected and "abc" is sent along with
     * the installed versionCode.
     */
    private void submitRating(final RatingDialog ratingDialog, final RatingBar rate, final View v) {
        try {

            packageInfo = mainActivity.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            long versionCode = packageInfo.versionCode;

            String comment = ratingDialog.getComment();
            int rating = ratingDialog.getRating();
            final String name = ratingDialog.getName();
            // A short name shows a toast and leaves the dialog open.
            if (name.length() > 2) {
                rate.setRating(rating);

                final RateRequest rateRequest = new RateRequest(
                        appId, rating, comment,
                        versionCode, name);

                // Holds the fragment, name and dialog so the reply can save the name and close the
                // dialog.
                final RateCallback responseCallback = new RateCallback(this, name, ratingDialog);

                // Tracked like the detail requests, so onDestroy cancels it too.
                pendingCallbacks.add(responseCallback);

                ServiceProvider.getApplicationService()
                        .rateApplication(TokenConfig.authorizationHeader, rateRequest)
                        .enqueue(responseCallback);

            } else Toast.makeText(context, R.string.enter_name_correctly, Toast.LENGTH_SHORT).show();


        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, R.string.install_for_comment, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * One intent is reused for every click; shareApplication overwrites its extras each time.
     */
    public void setupShareButton() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        mainActivity.shareButton.setOnClickListener(v -> shareApplication(shareIntent, v));
    }

    /**
     * Events are received only between onStart and onStop. Anything missed while stopped is caught
     * up by the onResume refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here matches the register call in onStart.
        EventBus.getDefault().unregister(this);
    }
}
