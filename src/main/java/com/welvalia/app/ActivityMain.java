/*
 * Main screen of an app store that also browses movies. On create it binds the toolbar and a
 * banner ad, lists the launchable installed apps, and sends that list to the server to find
 * updates. It then opens a first screen, taken from the launch intent or home. Each later screen
 * is a fragment pushed onto a hand-kept backStack that records the toolbar state for that screen,
 * and goBack pops it. Every navigation adds to a stored redirect count that decides when a native
 * or interstitial ad comes before or over the next screen. Downloads go through DownloadManager
 * and are kept in ObjectBox boxes, their progress is polled on a background thread, and EventBus
 * events connect this activity with the download, install and badge code.
 */
package com.welvalia.app;

import app.fragment.AppListFragment;
import app.fragment.AppListFragment2;
import app.fragment.ApplicationDetailFragment;
import app.fragment.CategoryFragment;
import app.fragment.CommentsFragment;
import app.fragment.CreditsFragment;
import app.fragment.DownloadFragment;
import app.fragment.HomeBlocksFragment;
import app.fragment.HomeFragment;
import app.fragment.InstalledAppsFragment;
import app.fragment.MenuFragment;
import app.fragment.MovieFragment;
import app.fragment.MovieListFragment;
import app.fragment.MyApplicationsFragment;
import app.fragment.PrivacyPolicyFragment;
import app.fragment.SearchFragment;

import app.network.ResponseCallback;
import app.network.ServiceProvider;

import app.api.responses.DownloadLinkResponse;
import app.api.responses.UpdatesResponse;

import app.util.AppConstants;
import app.util.AppDownloadHelper;
import app.util.AppInstaller;
import app.util.AppPreferences;
import app.util.AdPreloader;
import app.util.InstallState;
import app.util.LaunchHelper;
import app.util.MovieViewFactory;
import util.NetworkUtils;
import app.util.ObjectBoxHolder;
import app.util.TokenConfig;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import retrofit2.Response;

import com.welvalia.app.View.NetCloseView;
import com.welvalia.app.View.NetTextView;
import com.welvalia.app.api.models.ApplicationStateModel;
import com.welvalia.app.api.models.SimpleApplicationModel;
import com.welvalia.app.datashare.ui.splash.SplashActivity;
import com.welvalia.app.model.BackStackEntry;
import com.welvalia.app.model.DownloadModel;
import com.welvalia.app.model.DownloadModelInfo;
import com.welvalia.app.model.InstallModel;
import com.welvalia.app.model.InstallModelInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.tasks.Task;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.AppInstalledEvent;
import events.BadgeEvent;
import events.DownloadCancelEvent;
import events.DownloadCancelFromNotificationEvent;
import events.DownloadFailedEvent;
import events.DownloadFinishedEvent;
import events.DownloadProgressEvent;
import events.DownloadStartEvent;
import events.InstallFailedEvent;
import events.InstallFailedRequestEvent;
import events.InstallStartEvent;
import events.InstallStartRequestEvent;
import events.InstallSucceedEvent;
import events.InstallSucceedRequestEvent;
import events.UpdateAvailableEvent;

/**
 * Holds the activity-wide state the fragments read: the installed, updatable and server-state
 * lists, the download and pending-install lists mirrored from ObjectBox, and the fragment back
 * stack. initMainContent must run before any navigation, since navigateTo and showFragment read
 * titleView and bottomNavigation, which that method binds.
 */
public class ActivityMain extends LanguageSwitchActivity {

    /**
     * Static, so other code can ask whether an instance is between onStart and onStop without
     * holding a reference. onStart sets it and onStop clears it.
     */
    public static boolean isStarted = false;
    public FirebaseAnalytics analytics;
    public EditText searchEditText;
    public ImageView searchButton;
    public AppCompatImageView shareButton;
    /**
     * Filled once in initMainContent with one entry for each app that has a launcher intent.
     * fetchAppStates then writes the server id and update details into these same objects, so
     * entries in updatableApps are shared with this list.
     */
    public List<SimpleApplicationModel> installedApps = new ArrayList<>();
    /**
     * Replaced by the server's list on a successful update check. Each entry that matches an
     * installed package is then removed, so what is left are states for packages not found on the
     * device. Its size feeds the installed badge.
     */
    public List<ApplicationStateModel> serverStates = new ArrayList<>();
    /**
     * Installed apps that the server marked for update. onResume removes those now installed at
     * the new version code, so the update badge counts down.
     */
    public List<SimpleApplicationModel> updatableApps = new ArrayList<>();
    /**
     * Package names of apps that fetchAppStates marked for update, added in step with
     * updatableApps.
     */
    public List<String> updatePackageNames = new ArrayList<>();
    /**
     * Reloaded from installBox in onResume. Rows for packages that are already installed are
     * removed from the box first.
     */
    public List<InstallModel> pendingInstalls = new ArrayList<>();
    /**
     * Always replaced with a fresh list from downloadBox rather than edited in place.
     * monitorDownloadProgress reads the field once per round into a local, so a replacement from
     * the main thread never changes the list it is indexing.
     */
    public List<DownloadModel> downloads = new ArrayList<>();
    /**
     * The app's own navigation history, kept apart from the FragmentManager. The last entry is the
     * visible fragment. Each entry also keeps the title, back, share and search-mode flags that
     * goBack restores. showFragment pushes entries and goBack pops them.
     */
    public List<BackStackEntry> backStack = new ArrayList<>();
    /**
     * Moves from none to checking when fetchAppStates sends its request, then to succeed or failed
     * when the callback runs.
     */
    public ActivityMain.UpdateCheckState updateCheckState = UpdateCheckState.none;
    public int requestCode = 102;
    public AppCompatImageView navSearchButton;
    /**
     * The thread running monitorDownloadProgress. startDownloadMonitor replaces it each time it
     * starts a new one, and onDestroy interrupts the one held here.
     */
    Thread downloadThread;
    String pendingTitle = "";
    private AppPreferences prefs;
    private BottomNavigationView bottomNavigation;
    private RelativeLayout searchToolbar;
    private RelativeLayout globalToolbar;
    private AppCompatImageView backButton;
    private AppCompatTextView titleView;
    private AdView bannerAdView;
    private FrameLayout adHolder;
    /**
     * Set up in a field initializer because AndroidX requires result launchers to be registered
     * before the activity reaches STARTED. Registering later, for example from a click, would
     * throw.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(isGranted));
    /**
     * The fragment passed to the latest showFragment call, or the top of backStack after goBack.
     * It is null after a call that added no fragment.
     */
    private Fragment currentFragment = null;
    private Box<InstallModel> installBox;
    private Box<DownloadModel> downloadBox;
    private EventBus eventBus;
    /**
     * Time of the last back press at the root screen. goBack compares it against a 2000 ms window
     * to turn two presses into an exit.
     */
    private long lastBackPressTime = 0;
    /**
     * True while the monitor thread is running. Callers check it so that a second polling thread
     * is not started.
     */
    private boolean isMonitoringDownloads = false;
    /**
     * Time of the last progress poll. The monitor loop compares it to the clock to space its
     * rounds about 100 ms apart.
     */
    private long lastProgressTime;

    /**
     * Hides the notification holder and removes the inflated intro from it, so a later
     * showNotificationIntro inflates into an empty holder instead of stacking a second copy.
     */
    private static void hideIntroLayout(ViewGroup layout, View introLayout, View nowButton) {
        layout.setVisibility(View.GONE);
        layout.removeView(introLayout);
    }

    /**
     * Hides the intro holder before the system permission prompt appears. The result comes back
     * through permissionLauncher's callback.
     */
    private static void requestNotificationPermission(
            ViewGroup notificationLayout, ActivityResultLauncher<String> permissionLauncher, View enableButton) {
        notificationLayout.setVisibility(View.GONE);
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * The toolbar back arrow and the system back key share goBack, so both pop the same backStack.
     */
    private void onBackClicked(View view) {
        goBack();
    }

    /**
     * navigateTo compares the title "Search" with the current title. A second tap while already
     * titled "Search" creates no new fragment, but it still switches the toolbar to search mode.
     */
    private void onSearchClicked(View view) {
        navigateTo(R.id.nav_search, "Search", 0);
    }

    /**
     * Inflates the full-screen native ad into the nativeFullAdHolder overlay and fills it, then
     * continues navigation underneath it. When addToBackstack is false the caller has already
     * shown the target screen, so nothing more happens. When it is true, shouldFinish picks
     * between resolving the launch intent (the app-open ad) and showing the given fragment.
     */
    private void showFullScreenNativeAd(boolean addToBackstack, boolean shouldFinish, Fragment fragmentToShow, String fragmentTitle, boolean backVisible, boolean shareButtonVisibility, boolean searchMode, boolean addSeparator, NativeAd nativeAd) {
        findViewById(R.id.nativeFullAdHolder).setVisibility(View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.item_native_ad_full, (ViewGroup) findViewById(R.id.nativeFullAdHolder), false);
        populateNativeAdView(nativeAd, (NativeAdView) view.findViewById(R.id.unifiedNativeAdView));
        ((ViewGroup) findViewById(R.id.nativeFullAdHolder)).addView(view);
        if (addToBackstack) {
            if (shouldFinish) {
                handleIntentNavigation();
            } else {
                showFragment(fragmentToShow, fragmentTitle, backVisible, shareButtonVisibility, searchMode, addSeparator);
            }
        }
    }

    private static void onPermissionResult(Boolean isGranted) {
        isGranted.booleanValue();
    }

    /**
     * Returning true tells BottomNavigationView to mark the tapped item as selected.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        navigateTo(item.getItemId(), item.getTitle().toString(), 0);
        return true;
    }

    /**
     * The topic is written to prefs only on success. After a failure isTopicSubscribed stays false
     * and initMainContent tries again on the next launch.
     */
    private void onTopicSubscribed(String topic, Task<Void> task) {
        String msg = getString(R.string.msg_subscribed);
        if (!task.isSuccessful()) {
            msg = getString(R.string.msg_subscribe_failed);
        } else {
            prefs.subscribeTopic(topic);
        }
    }

    /**
     * Saves the download request in prefs before sending the user to the "install unknown apps"
     * settings page for this package. When the activity is created again with isLeaveForDownload
     * set, onCreate reads these saved values back and retries the download. Only startDownload
     * calls this, and only when canInstallPackages is false, which can happen only on O and later.
     */
    private void handleUnknownSourcesDownload(long id, String packageName, int versionCode, String title) {
        prefs.saveLeaveForDownload(id, packageName, versionCode, title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), AppConstants.requestCode);
        }
    }


    /**
     * Runs once per onCreate on either path. It binds views, starts the banner ad, builds
     * installedApps, decides whether to run the update check, and sets up bottom navigation and
     * the push topic.
     */
    private void initMainContent() {
        // Runs first because later steps and every navigation call read the toolbar views it
        // binds.
        bindToolbar();
        adHolder = findViewById(R.id.adHolder);
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.BANNER);
        // The ad unit id is built by joining two TokenConfig strings. The same adUnitPrefix is
        // used for every ad unit in this class.
        bannerAdView.setAdUnitId(TokenConfig.adUnitPrefix + TokenConfig.bmUrl);
        adHolder.addView(bannerAdView);
        final PackageManager pm = getPackageManager();
        // Flag 0 lists all installed applications. Only those with a launcher intent are kept, so
        // services and system packages without a launcher icon are never sent to the server.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (pm.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                try {
                    // A configuration with the fa locale is applied to the other app's Resources,
                    // so its label is read in that locale when the app provides one.
                    Configuration configuration = new Configuration();
                    configuration.locale = new Locale("fa");
                    Resources resources = pm.getResourcesForApplication(packageInfo.packageName);
                    resources.updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                    PackageInfo installedPackageInfo = pm.getPackageInfo(packageInfo.packageName, 0);
                    String appLabel = "";
                    try {
                        // A labelRes of 0 or a missing string throws NotFoundException. The
                        // fallback asks PackageManager for the label in the current locale.
                        appLabel = resources.getString(packageInfo.labelRes);
                    } catch (Resources.NotFoundException exception) {
                        appLabel = (String) pm.getApplicationLabel(packageInfo);
                    }
                    // The int versionCode from PackageInfo is what isInstalledUpToDate later
                    // compares against the server's new version code.
                    installedApps.add(new SimpleApplicationModel(installedPackageInfo.versionCode, packageInfo.packageName, appLabel));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // When loEnabled is set, the policy counts as accepted and asked, and updates are checked
        // at once. Otherwise updates are checked only after the policy was accepted. If it has
        // never been asked, the policy dialog is shown once and marked as asked. If it was asked
        // but not accepted, no check runs.
        if (TokenConfig.loEnabled) {
            prefs.setPolicyUpdated();
            prefs.setPolicyUpdateAsked();
            fetchAppStates();
        } else {
            if (prefs.isPolicyUpdated()) {
                fetchAppStates();
            } else if (!prefs.isPolicyUpdateAsked()) {
                MovieViewFactory.showPrivacyPolicyDialog(this);
                prefs.setPolicyUpdateAsked();
            }
        }
        // Called after bannerAdView has been added to adHolder, so a loaded banner can display.
        loadBannerAd();
        bottomNavigation = findViewById(R.id.bottomNavigationView);
        // Each bottom-bar tap goes through navigateTo with the menu item's id and title.
        bottomNavigation.setOnNavigationItemSelectedListener(this::onBottomNavItemSelected);
        // Subscribes only until the topic has once been recorded as subscribed in prefs.
        if (!prefs.isTopicSubscribed("general")) {
            subscribeToTopic("general");
        }
    }

    /**
     * Fills a full-screen native ad layout. The skip control starts disabled, sits in a random top
     * corner, and counts down before it can close the overlay. Asset views are then registered
     * with the NativeAdView and the ad is bound.
     */
    private void populateNativeAdView(final NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.setMediaView(mediaView);
        NetCloseView skip = adView.findViewById(R.id.skip);
        skip.setEnabled(false);
        // A one-element array, because the anonymous Runnable can only capture effectively final
        // locals but has to decrement the counter.
        final int[] countdown = {3};
        // The no-argument Handler uses the calling thread's looper, so each countdown tick runs on
        // the thread that built the ad view.
        Handler countdownTimerHandler = new Handler();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skip.getLayoutParams();
        Random random = new Random();
        // A coin flip puts the skip control in the top-left or top-right corner, with an 8 dp
        // margin at the top and on the chosen side. The opposite alignment rule is removed first
        // so that both rules are never set at once.
        if (random.nextBoolean()) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            int start = MovieViewFactory.dpToPx(8);
            int top = MovieViewFactory.dpToPx(8);
            int end = 0;
            int bottom = 0;
            params.setMargins(start, top, end, bottom);
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int start = 0;
            int top = MovieViewFactory.dpToPx(8);
            int end = MovieViewFactory.dpToPx(8);
            int bottom = 0;
            params.setMargins(start, top, end, bottom);
        }
        skip.setLayoutParams(params);
        // Locale.ENGLISH keeps the countdown in ASCII digits whatever the device locale is.
        skip.setText(String.format(Locale.ENGLISH, "%d", countdown[0]));
        skip.setColor(getResources().getColor(R.color.grey_9));
        skip.setTextColor(getResources().getColor(R.color.grey_2));
        // The first tick comes after 1000 ms and each later tick reposts itself. With a start of
        // 3, the label shows 3, then 2 and 1 one second apart, and at 0 after about 3 seconds the
        // control becomes clickable and its label is cleared.
        countdownTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown[0] = countdown[0] - 1;
                if (countdown[0] == 0) {
                    skip.setOnClickListener(v -> dismissAd(nativeAd, v));
                    skip.setColor(getResources().getColor(R.color.white));
                    skip.setEnabled(true);
                    skip.setTextColor(getResources().getColor(R.color.black));
                    skip.setText("");
                } else {
                    skip.setText(String.format(Locale.ENGLISH, "%d", countdown[0]));
                    countdownTimerHandler.postDelayed(this, 1000);
                }
            }

            // Hides the overlay and releases the ad's resources through NativeAd.destroy.
            private void dismissAd(NativeAd nativeAd, View v) {
                findViewById(R.id.nativeFullAdHolder).setVisibility(View.GONE);
                nativeAd.destroy();
            }
        }, 1000);
        // Media images are added to the MediaView at runtime. Turning on adjustViewBounds as each
        // ImageView arrives lets the FIT_CENTER image keep its aspect ratio within the view.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The asset views are registered with the NativeAdView before setNativeAd so that the SDK
        // can attribute clicks and impressions to them.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The body view is null-checked because the layout may not contain it. A missing body text
        // leaves the view INVISIBLE, so it still takes up its space.
        if (adView.getBodyView() != null) {
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }
        // A missing call-to-action also leaves its view INVISIBLE, which keeps the layout stable.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((NetTextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // A missing icon uses GONE, so the icon's space collapses.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Binds the ad after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
        // Video lifecycle callbacks are attached only when the media content has video.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    private void loadBannerAd() {
        // The banner is requested only when bannerEnabled is set and the device is online.
        // Otherwise the ad view is hidden and no request is made.
        if (TokenConfig.bannerEnabled && NetworkUtils.isOnline(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }
    }

    /**
     * Only on O and later: looks up the storage volume UUID that holds the internal files
     * directory and asks StorageManager how many bytes can be allocated there. An IOException is
     * only logged, and startDownload goes on either way.
     */
    private void requestFreeStorageSpace() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageManager storageManager = getSystemService(StorageManager.class);
            try {
                UUID appSpecificInternalDirUuid = storageManager.getUuidForPath(getFilesDir());
                storageManager.getAllocatableBytes(appSpecificInternalDirUuid);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * lastProgressTime is reset so that the first poll comes about 100 ms after starting. With an
     * empty download list no thread is started and the flag stays false.
     */
    private void startDownloadMonitor() {
        lastProgressTime = System.currentTimeMillis();
        if (downloads.size() > 0) {
            isMonitoringDownloads = true;
            downloadThread = new Thread(this::monitorDownloadProgress);
            downloadThread.start();
        }
    }

    /**
     * Static and given an Activity, so it needs no ActivityMain state. It inflates the intro into
     * the holder and wires Enable to the permission launcher and Not now to hideIntroLayout.
     */
    public static void showNotificationIntro(
            Activity activity, ViewGroup notificationLayout, ActivityResultLauncher<String> permissionLauncher) {
        View introLayout = activity.getLayoutInflater().inflate(R.layout.intro_layout, notificationLayout, false);
        notificationLayout.addView(introLayout);
        notificationLayout.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.VISIBLE);
        View enableButton = notificationLayout.findViewById(R.id.enable);
        View nowButton = notificationLayout.findViewById(R.id.not_now);
        enableButton.setOnClickListener(view -> requestNotificationPermission(notificationLayout, permissionLauncher, view));
        nowButton.setOnClickListener(view -> hideIntroLayout(notificationLayout, introLayout, view));
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside backStack, for example -1 when the
     * stack is empty.
     */
    private Fragment getFragmentAt(int currentPosition) {
        return backStack.get(currentPosition).getFragment();
    }

    /**
     * Back and share are looked up directly under the toolbar, so they stay usable whichever of
     * the global or search sub-toolbars is showing. The search field and its button live inside
     * the search toolbar.
     */
    private void bindToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);

        titleView = mToolbar.findViewById(R.id.title);
        globalToolbar = mToolbar.findViewById(R.id.global_toolbar);
        searchToolbar = mToolbar.findViewById(R.id.search_toolbar);
        searchEditText = searchToolbar.findViewById(R.id.search);
        navSearchButton = globalToolbar.findViewById(R.id.nav_search);
        searchButton = searchToolbar.findViewById(R.id.search_button);
        backButton = mToolbar.findViewById(R.id.back);
        shareButton = mToolbar.findViewById(R.id.share);
        backButton.setOnClickListener(this::onBackClicked);
        navSearchButton.setOnClickListener(this::onSearchClicked);
    }

    /**
     * Below O, permission to install from unknown sources is granted at install time, so true is
     * returned without asking.
     */
    private boolean canInstallPackages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    // Polls DownloadManager every 100 ms and posts the progress of each active download.
    private void monitorDownloadProgress() {
        // The flag is raised by startDownloadMonitor before the thread starts and lowered when it
        // exits. Callers check it before calling startDownloadMonitor.
        while (!Thread.interrupted()) {
            // The loop does not sleep. It spins and does a polling round only once more than 100
            // ms have passed since the last one.
            if (System.currentTimeMillis() - lastProgressTime > 100) {
                lastProgressTime = System.currentTimeMillis();
                // The field is read once per round, so a replacement by the main thread takes
                // effect only in the next round.
                List<DownloadModel> listSnapshot = downloads;
                for (int i = 0; i < listSnapshot.size(); i++) {
                    long applicationId = listSnapshot.get(i).getApplicationId();
                    long id = listSnapshot.get(i).getReferenceId();
                    DownloadManager.Query q = new DownloadManager.Query();
                    // The DownloadManager id to filter on is what
                    // AppDownloadHelper.findDownloadById returns for the stored reference id.
                    q.setFilterById(AppDownloadHelper.findDownloadById(id));
                    // try-with-resources closes the cursor after each query, even when reading a
                    // column throws.
                    try (Cursor cursor = Application.downloadManager.query(q)) {
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                try {
                                    int downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                    // 100L makes the product a long so it cannot overflow int. For
                                    // example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000
                                    // / 60,000,000 = 50. A total of 0 or an unknown total (-1)
                                    // gives that download no progress event this round.
                                    if (totalBytes > 0) {
                                        long progress = (downloadedBytes * 100L) / totalBytes;
                                        eventBus.post(new DownloadProgressEvent(applicationId, (int) progress));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after an interrupt, normally the one from onDestroy. After that a later
        // download start can launch a new monitor.
        isMonitoringDownloads = false;
    }

    /**
     * Requests a native ad through showAdAndFragment with shouldFinish always false, so a non-null
     * fragment uses the nmUrl unit and a null one uses nsUrl.
     */
    public void showInterstitialOrNativeAd(boolean addToBackstack, Fragment fragmentToShow, String fragmentTitle, boolean backVisible, boolean shareButtonVisibility, boolean searchMode, boolean addSeparator) {
        showAdAndFragment(addToBackstack, fragmentToShow, fragmentTitle, backVisible, shareButtonVisibility, searchMode, addSeparator, false);
    }

    /**
     * The ad unit depends on the call: a null fragment with shouldFinish uses noaUrl, a null
     * fragment without it uses nsUrl, and a real fragment uses nmUrl.
     */
    public void showAdAndFragment(boolean addToBackstack, Fragment fragmentToShow, String fragmentTitle, boolean backVisible, boolean shareButtonVisibility, boolean searchMode, boolean addSeparator, boolean shouldFinish) {
        AdLoader.Builder builder;
        if (fragmentToShow == null) {
            if (shouldFinish) {
                builder = new AdLoader.Builder(this, TokenConfig.adUnitPrefix + TokenConfig.noaUrl);
            } else {
                builder = new AdLoader.Builder(this, TokenConfig.adUnitPrefix + TokenConfig.nsUrl);
            }
        } else {
            builder = new AdLoader.Builder(this, TokenConfig.adUnitPrefix + TokenConfig.nmUrl);
        }
        // On a loaded ad, the full-screen overlay is shown and showFullScreenNativeAd carries on
        // with navigation according to addToBackstack and shouldFinish.
        builder.forNativeAd(nativeAd -> showFullScreenNativeAd(addToBackstack, shouldFinish, fragmentToShow, fragmentTitle, backVisible, shareButtonVisibility, searchMode, addSeparator, nativeAd));
        // On a failed load, the same continuation runs without the overlay. Screens whose display
        // waits on the ad therefore still open.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (addToBackstack) {
                    if (shouldFinish) {
                        handleIntentNavigation();
                    } else {
                        showFragment(fragmentToShow, fragmentTitle, backVisible, shareButtonVisibility, searchMode, addSeparator);
                    }
                }
            }
        });
        // Video creatives start muted.
        VideoOptions adOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(0).setMediaAspectRatio(2).setRequestCustomMuteThisAd(true).setVideoOptions(adOptions).build());
        // Loading is asynchronous. Which callback runs, the native-ad handler or onAdFailedToLoad,
        // decides whether an overlay appears before the deferred navigation.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Finds the first download row for the application, cancels it in DownloadManager and deletes
     * the row, then refreshes downloads, the monitor, the cancel event and the downloading badge.
     * Nothing happens when no row matches.
     */
    public void removeDownload(long applicationId) {
        DownloadModel dm = downloadBox.query().equal(DownloadModelInfo.applicationIdProperty, applicationId).build().findFirst();
        if (dm != null) {
            Application.downloadManager.remove(dm.getReferenceId());
            downloadBox.remove(dm);
            downloads = downloadBox.getAll();
            if (!isMonitoringDownloads)
                startDownloadMonitor();
            eventBus.post(new DownloadCancelEvent(applicationId));
            eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.downloading, (int) downloadBox.count()));
        }
    }

    /**
     * Completion is handled in onTopicSubscribed, which records the topic only on success.
     */
    public void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task -> onTopicSubscribed(topic, task));
    }

    /**
     * True only when the package is in updatableApps and its installed versionCode equals the
     * server's new one. For example, with a new version of 42: installed 42 gives true, installed
     * 41 gives false, and an uninstalled package gives false through NameNotFoundException.
     */
    public boolean isInstalledUpToDate(String packageName) {
        for (SimpleApplicationModel applicationModel : updatableApps) {
            if (applicationModel.getPackageName().equals(packageName)) {
                PackageManager pm = getPackageManager();
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    return applicationModel.getNewVersionCode() == packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Sends installedApps to the server and merges the reply back into those same objects.
     * updateCheckState tracks the request, and the installed and update badges are posted when it
     * ends.
     */
    public void fetchAppStates() {
        for (SimpleApplicationModel app : installedApps) {
        }
        updateCheckState = UpdateCheckState.checking;
        // The whole installedApps list goes out as the request body, with the shared authorization
        // header.
        ServiceProvider.getApplicationService().checkUpdates(TokenConfig.authorizationHeader, installedApps).enqueue(new ResponseCallback<UpdatesResponse>() {
            @Override
            public void handleFailure(Throwable t) {
                updateCheckState = UpdateCheckState.failed;
            }

            @Override
            public void handleError(int statusCode, String message) {
                updateCheckState = UpdateCheckState.failed;
            }

            @Override
            public void handleSuccess(Response<UpdatesResponse> response) {
                updateCheckState = UpdateCheckState.succeed;
                UpdatesResponse updatesResponse = response.body();
                if (updatesResponse != null) {
                    // The server's list becomes serverStates and is then trimmed in place while it
                    // is being matched.
                    serverStates = updatesResponse.getUpdates();

                    // Each installed app is matched to the first server state with the same
                    // package name. The server id is always copied. When the state flags an
                    // update, the device label is kept in displayTitle, the server title replaces
                    // title, and the new version code and source are stored.
                    for (SimpleApplicationModel app : installedApps) {
                        for (ApplicationStateModel state : serverStates) {
                            if (app.getPackageName().equals(state.getPackageName())) {
                                app.setId(state.getId());

                                if (state.getUpdate()) {
                                    app.setDisplayTitle(app.getTitle());
                                    app.setTitle(state.getTitle());
                                    app.setUpdate(true);
                                    app.setNewVersionCode(state.getVersionCode());
                                    app.setSource(state.getSource());
                                    updatePackageNames.add(app.getPackageName());
                                    updatableApps.add(app);
                                }
                                // Removing the matched state and breaking at once stops the
                                // for-each iterator from advancing over a list that was just
                                // changed, which would throw ConcurrentModificationException. It
                                // also leaves only unmatched states behind for the installed
                                // badge.
                                serverStates.remove(state);
                                break;
                            }
                        }
                    }

                    // For example, 10 server states, 7 of them matching installed apps and 2 of
                    // those flagged, posts an installed badge of 3 and an update badge of 2.
                    eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.installed, serverStates.size()));
                    eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.update, updatableApps.size()));
                }
            }
        });
    }

    /**
     * Updates the toolbar for the target screen and, when toFragment is not null, adds it over the
     * current one and pushes a BackStackEntry. A null toFragment changes only the toolbar and
     * leaves backStack alone.
     */
    public void showFragment(Fragment toFragment, String title, boolean backVisible, boolean shareButtonVisibility, boolean searchMode, boolean addSeparator) {
        titleView.setText(title);
        if (searchMode) {
            globalToolbar.setVisibility(View.GONE);
            searchToolbar.setVisibility(View.VISIBLE);
        } else {
            globalToolbar.setVisibility(View.VISIBLE);
            searchToolbar.setVisibility(View.GONE);
        }
        if (shareButtonVisibility) {
            shareButton.setVisibility(View.VISIBLE);
        } else
            shareButton.setVisibility(View.GONE);
        if (toFragment != null) {
            // The first fragment has nothing to hide. Its tag is the stack size before the push,
            // so the first fragment is tagged "0", the next "1", and so on.
            if (getBackStackSize() == 0) {
                getSupportFragmentManager().beginTransaction().add(R.id.frame_content, toFragment, Integer.toString(getBackStackSize())).show(toFragment).commit();
                backStack.add(new BackStackEntry(toFragment, title, backVisible, searchMode, shareButtonVisibility));
            } else {
                // The previous fragment is hidden, not removed, so its view and state survive for
                // goBack to show again.
                getSupportFragmentManager().beginTransaction().hide(getCurrentFragment()).add(R.id.frame_content, toFragment, Integer.toString(getBackStackSize())).show(toFragment).commit();
                backStack.add(new BackStackEntry(toFragment, title, backVisible, searchMode, shareButtonVisibility));
            }
        }
        // Set even when toFragment is null, so currentFragment can be null while backStack still
        // holds entries.
        currentFragment = toFragment;
        // The back button shows only past the first entry, and only for screens pushed with
        // backVisible true.
        if (getBackStackSize() > 1 && backVisible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        if (searchMode) {
            searchToolbar.setVisibility(View.VISIBLE);
            globalToolbar.setVisibility(View.GONE);
        } else {
            searchToolbar.setVisibility(View.GONE);
            globalToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the screen named by the launch intent's extras. A "type" extra chooses the
     * destination, "name" is the title and the int "id" is the item (0 when absent). A missing
     * "id" or a missing "type" opens home. A type string not in the switch opens nothing.
     */
    public void handleIntentNavigation() {
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            String type = intent.getStringExtra("type");
            if (type != null) {
                switch (type) {
                    case "application": {
                        navigateTo(R.id.application, intent.getStringExtra("name"), intent.getIntExtra("id", 0));
                        break;
                    }
                    case "page": {
                        navigateTo(R.id.movie_page, intent.getStringExtra("name"), intent.getIntExtra("id", 0));
                        break;
                    }
                    case "category": {
                        navigateToListing(intent.getStringExtra("name"), MovieListFragment.ContentType.Category, intent.getIntExtra("id", 0));
                        break;
                    }
                    case "country": {
                        navigateToListing(intent.getStringExtra("name"), MovieListFragment.ContentType.Country, intent.getIntExtra("id", 0));
                        break;
                    }
                    case "director": {
                        navigateToListing(intent.getStringExtra("name"), MovieListFragment.ContentType.Director, intent.getIntExtra("id", 0));
                        break;
                    }
                    case "actor": {
                        navigateToListing(intent.getStringExtra("name"), MovieListFragment.ContentType.Actor, intent.getIntExtra("id", 0));
                        break;
                    }
                    case "movie": {
                        navigateTo(R.id.video, intent.getStringExtra("name"), intent.getIntExtra("id", 0));
                        break;
                    }
                }
            } else {
                navigateTo(R.id.nav_home, getResources().getString(R.string.title_nav_home), 0);
            }
        } else {
            navigateTo(R.id.nav_home, getResources().getString(R.string.title_nav_home), 0);
        }
    }

    /**
     * Entry point for installing an app from the store. It asks for storage space, sends the user
     * to the install permission settings when needed, otherwise fetches a download link and either
     * installs an existing file or enqueues a new download.
     */
    public void startDownload(long applicationId, String packageName, int versionCode, String title) {
        requestFreeStorageSpace();
        try {
            if (!canInstallPackages()) {
                handleUnknownSourcesDownload(applicationId, packageName, versionCode, title);
            } else {
                // The server's download-link request includes this app's own versionCode, sent as
                // a string.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                ServiceProvider.getApplicationService().getDownloadLink(TokenConfig.authorizationHeader, applicationId, String.valueOf(info.versionCode)).enqueue(new ResponseCallback<DownloadLinkResponse>() {
                    @Override
                    public void handleFailure(Throwable t) {
                        // Failures and error statuses both show the same fixed long toast and
                        // store no download.
                        Toast.makeText(ActivityMain.this, "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0627\u0646\u0644\u0648\u062f \u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u06af\u0632\u0627\u0631\u0634 \u0628\u0631\u0627\u06cc \u062a\u0648\u0633\u0639\u0647 \u062f\u0647\u0646\u062f\u0647 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f \u0648 \u0628\u0647 \u0632\u0648\u062f\u06cc \u0645\u0634\u06a9\u0644 \u0631\u0641\u0639 \u062e\u0648\u0627\u0647\u062f \u0634\u062f.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void handleError(int statusCode, String message) {
                        Toast.makeText(ActivityMain.this, "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0627\u0646\u0644\u0648\u062f \u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u06af\u0632\u0627\u0631\u0634 \u0628\u0631\u0627\u06cc \u062a\u0648\u0633\u0639\u0647 \u062f\u0647\u0646\u062f\u0647 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f \u0648 \u0628\u0647 \u0632\u0648\u062f\u06cc \u0645\u0634\u06a9\u0644 \u0631\u0641\u0639 \u062e\u0648\u0627\u0647\u062f \u0634\u062f.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void handleSuccess(Response<DownloadLinkResponse> response) {
                        if (response.isSuccessful()) {
                            DownloadLinkResponse data = response.body();
                            if (data != null) {
                                // The extension is lowercased, and a zip from the server is saved
                                // under the extension "apks". That changed extension is what goes
                                // into the file name and into the DownloadModel.
                                String extension = data.getExtension().toLowerCase();
                                if (extension.equalsIgnoreCase("zip")) {
                                    extension = "apks";
                                }
                                // The returned id picks the branch. -100 means a file is expected
                                // to exist already, 0 shows the failure toast, and any other value
                                // is treated as the DownloadManager id of a new download.
                                long id = AppDownloadHelper.enqueueDownload(data.getUrl(), packageName, title, versionCode, extension.toLowerCase());
                                if (id == -100) {
                                    // The local file name follows the pattern
                                    // package-versionCode.extension, so package a.b at version 42
                                    // with apk gives a.b-42.apk in the external files directory.
                                    // onInstallSucceedEvent rebuilds the same name to delete the
                                    // file.
                                    File apkFile = new File(getExternalFilesDir(null), packageName + "-" + versionCode + "." + extension.toLowerCase());
                                    if (apkFile.isFile() && apkFile.exists()) {
                                        EventBus.getDefault().postSticky(new DownloadFinishedEvent(id));
                                        // Looks for a row with reference id -100 and marks it
                                        // checked, so that onResume can later post
                                        // AppInstalledEvent once the package is installed.
                                        DownloadModel dl = downloadBox.query().equal(DownloadModelInfo.referenceIdProperty, id).build().findFirst();
                                        if (dl != null) {
                                            dl.setCheck(true);
                                            downloadBox.put(dl);
                                        }
                                        installDownloadedFile(apkFile, packageName, versionCode, extension.toLowerCase());
                                    }
                                } else if (id == 0) {
                                    Toast.makeText(ActivityMain.this, "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0627\u0646\u0644\u0648\u062f \u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u06af\u0632\u0627\u0631\u0634 \u0628\u0631\u0627\u06cc \u062a\u0648\u0633\u0639\u0647 \u062f\u0647\u0646\u062f\u0647 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f \u0648 \u0628\u0647 \u0632\u0648\u062f\u06cc \u0645\u0634\u06a9\u0644 \u0631\u0641\u0639 \u062e\u0648\u0627\u0647\u062f \u0634\u062f.", Toast.LENGTH_LONG).show();

                                } else {
                                    // Older rows for the same application are removed first, so
                                    // the box keeps one row for each application id. The findFirst
                                    // lookups in removeDownload and the download event handlers
                                    // rely on that.
                                    List<DownloadModel> dls = downloadBox.query().equal(DownloadModelInfo.applicationIdProperty, applicationId).build().find();
                                    for (DownloadModel downloadModel : dls) {
                                        downloadBox.remove(downloadModel);
                                    }
                                    downloadBox.put(new DownloadModel(applicationId, title, packageName, versionCode, id, extension.toLowerCase()));
                                    downloads = downloadBox.getAll();
                                    // Starts polling only if no monitor thread is already running.
                                    // A running monitor picks up the new download from the
                                    // refreshed list.
                                    if (!isMonitoringDownloads)
                                        startDownloadMonitor();
                                    eventBus.post(new DownloadStartEvent(applicationId));
                                    eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.downloading, (int) downloadBox.count()));
                                }
                            }
                        }
                    }
                });
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a destination id to a fragment and toolbar flags, then either shows it at once or
     * routes it through an ad. For most destinations, a current title equal to the requested one
     * means the user is already there. In that case no fragment is built, toFragment stays null,
     * and showFragment only refreshes the toolbar.
     */
    public void navigateTo(int itemId, String title, int id) {
        Fragment toFragment = null;
        boolean backVisible = false, shareButtonVisibility = false, searchMode = false;
        if (itemId == R.id.nav_home) {
            if (!titleView.getText().toString().equals(title)) {
                titleView.setText(title);
                LaunchHelper.incrementLaunchCounter();
                // The redirect count rises only when the requested home title is not empty. A
                // navigation with an empty title therefore does not move the ad counter.
                if (!titleView.getText().toString().equals(""))
                    prefs.incrementRedirectCount();
                toFragment = new HomeFragment();
            }
        } else if (itemId == R.id.nav_movie_home) {
            if (!titleView.getText().toString().equals(title)) {
                titleView.setText(title);
                LaunchHelper.incrementLaunchCounter();
                prefs.incrementRedirectCount();
                toFragment = new HomeBlocksFragment();
            }
        } else if (itemId == R.id.page) {
            if (!titleView.getText().toString().equals(title)) {
                titleView.setText(title);
                LaunchHelper.incrementLaunchCounter();
                prefs.incrementRedirectCount();
                toFragment = new AppListFragment2(AppListFragment2.ListType.Page, id);
                backVisible = true;
            }
        } else if (itemId == R.id.movie_page) {
            if (!titleView.getText().toString().equals(title)) {
                titleView.setText(title);
                LaunchHelper.incrementLaunchCounter();
                prefs.incrementRedirectCount();
                toFragment = new MovieListFragment(MovieListFragment.ContentType.Page, id);
                backVisible = true;
            }
        } else if (itemId == R.id.application) {
            if (!titleView.getText().toString().equals(title)) {
                titleView.setText(title);
                LaunchHelper.incrementLaunchCounter();
                prefs.incrementRedirectCount();
                toFragment = new ApplicationDetailFragment(id);
                shareButtonVisibility = true;
                backVisible = true;
                searchMode = false;
            }
        } else if (itemId == R.id.nav_category) {
            if (!titleView.getText().toString().equals(title)) {
                titleView.setText(title);
                LaunchHelper.incrementLaunchCounter();
                prefs.incrementRedirectCount();
                toFragment = new CategoryFragment();
            }
        } else if (itemId == R.id.nav_my_welvalia) {
            if (!titleView.getText().toString().equals(title)) {
                titleView.setText(title);
                LaunchHelper.incrementLaunchCounter();
                prefs.incrementRedirectCount();
                toFragment = new MenuFragment();
            }
        } else if (itemId == R.id.downloading) {
            // Downloading, updates, about, privacy policy, comments, credits and video always
            // build a new fragment, even when their title matches the current one.
            titleView.setText(title);
            LaunchHelper.incrementLaunchCounter();
            prefs.incrementRedirectCount();
            toFragment = new DownloadFragment();
            backVisible = true;
        } else if (itemId == R.id.my_application) {
            // An empty title keeps the current toolbar title, but the fragment is still created
            // and pushed with an empty title recorded in its entry.
            if (!title.equals("")) {
                titleView.setText(title);
            }
            LaunchHelper.incrementLaunchCounter();
            prefs.incrementRedirectCount();
            toFragment = new InstalledAppsFragment();
            backVisible = true;
        } else if (itemId == R.id.updates) {
            titleView.setText(title);
            LaunchHelper.incrementLaunchCounter();
            prefs.incrementRedirectCount();
            toFragment = new MyApplicationsFragment();
            backVisible = true;
        } else if (itemId == R.id.about_us) {
            titleView.setText(title);
            LaunchHelper.incrementLaunchCounter();
            prefs.incrementRedirectCount();
            toFragment = new AppListFragment();
            backVisible = true;
        } else if (itemId == R.id.nav_search) {
            if (!titleView.getText().toString().equals(title)) {
                LaunchHelper.incrementLaunchCounter();
                prefs.incrementRedirectCount();
                titleView.setText(title);
                toFragment = new SearchFragment();
                // With the bottom bar hidden, the ad holder is re-anchored to the bottom of the
                // parent so that no gap is left. goBack reverses this when it leaves a search-mode
                // entry.
                bottomNavigation.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adHolder.getLayoutParams();
                params.removeRule(RelativeLayout.ABOVE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                backVisible = false;
                shareButtonVisibility = false;
            }
            // Set outside the title check, so the toolbar switches to search mode even when no new
            // search fragment is built.
            searchMode = true;
        } else if (itemId == R.id.nav_transfer) {
            // Opens SplashActivity. toFragment stays null, so the showFragment call below only
            // updates the toolbar.
            startActivity(new Intent(this, SplashActivity.class));
        } else if (itemId == R.id.more_comments) {
            // Comments and credits do not add to the redirect count, so these screens do not move
            // the ad interval forward.
            titleView.setText(title);
            LaunchHelper.incrementLaunchCounter();
            toFragment = new CommentsFragment(id);
            backVisible = true;
        } else if (itemId == R.id.more_actors) {
            if (!title.equals("")) {
                titleView.setText(title);
            }
            LaunchHelper.incrementLaunchCounter();
            toFragment = new CreditsFragment(id);
            backVisible = true;
        } else if (itemId == R.id.privacy_policy) {
            titleView.setText(title);
            LaunchHelper.incrementLaunchCounter();
            prefs.incrementRedirectCount();
            toFragment = new PrivacyPolicyFragment();
            backVisible = true;
        } else if (itemId == R.id.video) {
            if (!title.equals("")) {
                titleView.setText(title);
            }
            LaunchHelper.incrementLaunchCounter();
            prefs.incrementRedirectCount();
            toFragment = new MovieFragment(id);
            shareButtonVisibility = true;
            backVisible = true;
        }
        // An ad is tried when navigationCount % mainAdInterval == 1, for example on counts 1, 6, 11
        // with mainAdInterval 5. A mainAdInterval of 0 skips the test and the division by zero. A
        // mainAdInterval of 1 never matches, since every remainder is then 0.
        if (TokenConfig.mainAdInterval != 0 && prefs.getRedirectCount() % TokenConfig.mainAdInterval == 1) {
            // With loEnabled, the ad is requested with addToBackstack false and the fragment is
            // shown right away, so the ad covers a screen that is already open. Otherwise
            // addToBackstack is true and the fragment is shown only from the ad's loaded or failed
            // callback.
            if (TokenConfig.loEnabled) {
                if (TokenConfig.mainAdType == TokenConfig.AdType.interstitialAd) {
                    AdPreloader.loadInterstitial(this, false, toFragment, title, backVisible, shareButtonVisibility, searchMode, false);
                } else if (TokenConfig.mainAdType == TokenConfig.AdType.nativeAd) {
                    showInterstitialOrNativeAd(false, toFragment, title, backVisible, shareButtonVisibility, searchMode, false);
                }
                showFragment(toFragment, title, backVisible, shareButtonVisibility, searchMode, false);
            } else {
                if (TokenConfig.mainAdType == TokenConfig.AdType.interstitialAd) {
                    AdPreloader.loadInterstitial(this, true, toFragment, title, backVisible, shareButtonVisibility, searchMode, false);
                } else if (TokenConfig.mainAdType == TokenConfig.AdType.nativeAd) {
                    showInterstitialOrNativeAd(true, toFragment, title, backVisible, shareButtonVisibility, searchMode, false);
                }
            }
        } else
            showFragment(toFragment, title, backVisible, shareButtonVisibility, searchMode, false);
    }

    /**
     * Opens a movie list for a category, country, director or actor. It uses the same title check
     * and ad rule as navigateTo, always with back visible, share hidden and search mode off.
     */
    public void navigateToListing(String title, MovieListFragment.ContentType type, int id) {
        Fragment toFragment = null;
        if (!titleView.getText().toString().equals(title)) {
            titleView.setText(title);
            LaunchHelper.incrementLaunchCounter();
            prefs.incrementRedirectCount();
            toFragment = new MovieListFragment(type, id);
        }
        // The separator flag is passed on only for category listings.
        boolean addSeparator = type == MovieListFragment.ContentType.Category;
        if (TokenConfig.mainAdInterval != 0 && prefs.getRedirectCount() % TokenConfig.mainAdInterval == 1) {
            if (TokenConfig.loEnabled) {
                if (TokenConfig.mainAdType == TokenConfig.AdType.interstitialAd) {
                    AdPreloader.loadInterstitial(this, false, toFragment, title, true, false, false, addSeparator);
                } else if (TokenConfig.mainAdType == TokenConfig.AdType.nativeAd) {
                    showInterstitialOrNativeAd(false, toFragment, title, true, false, false, addSeparator);
                }
                showFragment(toFragment, title, true, false, false, addSeparator);
            } else {
                if (TokenConfig.mainAdType == TokenConfig.AdType.interstitialAd) {
                    AdPreloader.loadInterstitial(this, true, toFragment, title, true, false, false, addSeparator);
                } else if (TokenConfig.mainAdType == TokenConfig.AdType.nativeAd) {
                    showInterstitialOrNativeAd(true, toFragment, title, true, false, false, addSeparator);
                }
            }
        } else
            showFragment(toFragment, title, true, false, false, addSeparator);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Sets up storage, analytics, prefs and the event bus before any branch, because both
     * initMainContent and the resumed-download path use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        downloadBox = ObjectBoxHolder.getStore().boxFor(DownloadModel.class);
        installBox = ObjectBoxHolder.getStore().boxFor(InstallModel.class);
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = new AppPreferences(this);
        eventBus = EventBus.getDefault();
        // The normal start runs unless a download was saved before leaving for the unknown-sources
        // settings while ServiceProvider has no host yet. In that case the else branch restores
        // the saved state instead.
        if (!prefs.isLeaveForDownload() || ServiceProvider.hasHost()) {
            initMainContent();
            // Uses the same remainder rule as navigation ads, with the app-open count. An
            // openAppInterval of 3 shows an ad on opens 1, 4, 7 and so on.
            if (TokenConfig.openAppInterval != 0 && prefs.getOpenAppCount() % TokenConfig.openAppInterval == 1) {
                if (TokenConfig.loEnabled) {
                    if (TokenConfig.openAppAdType == TokenConfig.AdType.interstitialAd) {
                        AdPreloader.loadOpenAppInterstitial(this, false);
                    } else if (TokenConfig.openAppAdType == TokenConfig.AdType.nativeAd) {
                        // A null fragment with shouldFinish true selects the noaUrl unit. The
                        // ad path then calls handleIntentNavigation instead of showFragment.
                        showAdAndFragment(false, null, "", false, false, false, false, true);
                    }
                    // With loEnabled, navigation runs at once whatever ad was requested, so the ad
                    // opens over the first screen.
                    handleIntentNavigation();
                } else if (TokenConfig.soaEnabled) {
                    if (TokenConfig.openAppAdType == TokenConfig.AdType.interstitialAd) {
                        AdPreloader.loadOpenAppInterstitial(this, true);
                    } else if (TokenConfig.openAppAdType == TokenConfig.AdType.nativeAd) {
                        showAdAndFragment(true, null, "", false, false, false, false, true);
                    }
                } else {
                    handleIntentNavigation();
                }
            } else {
                handleIntentNavigation();
            }
            sf.c_2.a(this, getPackageName(), (ViewGroup) findViewById(R.id.main_content));
        } else {
            // Restores what the network layer needs (host, token and the lo flag) from prefs,
            // because startDownload runs before initMainContent on this path.
            ServiceProvider.refreshHost();
            TokenConfig.authorizationHeader = prefs.getString("token", "");
            TokenConfig.loEnabled = prefs.getFlag("lo", false);
            // Retries the saved download with the values stored by handleUnknownSourcesDownload.
            // It runs before clearLeaveForDownload so that those values can still be read.
            startDownload(prefs.getLong(AppPreferences.applicationIdKey, 0), prefs.getString(AppPreferences.packageNameKey, ""), prefs.getInt(AppPreferences.versionCodeKey, 0), prefs.getString(AppPreferences.titleKey, ""));
            prefs.clearLeaveForDownload();
            initMainContent();
            // Opens the detail screen of the app whose download was resumed, so the user returns
            // to where they left off.
            navigateTo(R.id.application, prefs.getString(AppPreferences.titleKey, ""), (int) prefs.getLong(AppPreferences.applicationIdKey, 0));
        }
        // Push prompts are on unless the "push" flag was turned off. The runtime notification
        // permission exists only on Android 13 (TIRAMISU) and later.
        if (prefs.getFlag("push", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, the custom intro appears
                    // only when (openCount - 1) % 5 == 1, that is on opens 2, 7, 12 and so on. In
                    // every other case the system prompt is launched directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                        if ((prefs.getOpenAppCount() - 1) % 5 == 1) {
                            ViewGroup layout = findViewById(R.id.notificationHolder);
                            layout.setVisibility(View.VISIBLE);
                            showNotificationIntro(this, layout, permissionLauncher);
                        }
                    } else {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    }
                }
            }
        }
    }

    /**
     * Sticky, so a cancel posted from the notification while this activity was stopped is still
     * delivered when onStart registers again. The DownloadManager reference id is mapped to an
     * application id first, and the result is -1 when no row has it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDownloadCancelFromNotificationEvent(DownloadCancelFromNotificationEvent event) {
        long applicationId = resolveDownloadId(event.referenceId);
        DownloadModel dm = downloadBox.query().equal(DownloadModelInfo.applicationIdProperty, applicationId).build().findFirst();
        if (dm != null) {
            Application.downloadManager.remove(dm.getReferenceId());
            downloadBox.remove(dm);
            downloads = downloadBox.getAll();
            if (!isMonitoringDownloads)
                startDownloadMonitor();
            eventBus.post(new DownloadCancelEvent(applicationId));
            eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.downloading, (int) downloadBox.count()));
        }
    }

    /**
     * Shows a long failure toast with the download's title, then does the same cleanup as a
     * cancel: the DownloadManager entry, the row, the list, the monitor, the cancel event and the
     * downloading badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDownloadFailedEvent(DownloadFailedEvent event) {
        long applicationId = resolveDownloadId(event.referenceId);
        DownloadModel dm = downloadBox.query().equal(DownloadModelInfo.applicationIdProperty, applicationId).build().findFirst();
        if (dm != null) {
            Toast.makeText(this, "\u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a " + dm.getTitle() + " \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\n\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u0631\u0627\u06cc Tarnix \u0627\u0631\u0633\u0627\u0644 \u0634\u062f. \u0628\u0647 \u0632\u0648\u062f\u06cc \u0645\u0634\u06a9\u0644 \u0631\u0641\u0639 \u062e\u0648\u0627\u0647\u062f \u0634\u062f.", Toast.LENGTH_LONG).show();
            Application.downloadManager.remove(dm.getReferenceId());
            downloadBox.remove(dm);
            downloads = downloadBox.getAll();
            if (!isMonitoringDownloads)
                startDownloadMonitor();
            eventBus.post(new DownloadCancelEvent(applicationId));
            eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.downloading, (int) downloadBox.count()));
        }
    }

    /**
     * Refreshes the downloading badge and removes the sticky event, so it is not delivered again
     * on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDownloadFinishedEvent(DownloadFinishedEvent event) {
        eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.downloading, (int) downloadBox.count()));
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Reads the stored sticky request and announces it as InstallFailedEvent to the other
     * subscribers. It then deletes the matching pending-install row, with the package name
     * compared case-insensitively, and removes the sticky request so it is handled only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInstallFailedEvent(InstallFailedRequestEvent event) {
        InstallFailedRequestEvent installFailedRequestEvent = EventBus.getDefault().getStickyEvent(InstallFailedRequestEvent.class);
        if (installFailedRequestEvent != null) {
            EventBus.getDefault().post(new InstallFailedEvent(installFailedRequestEvent.packageName));
            InstallModel pending = installBox.query().equal(InstallModelInfo.packageNameProperty, installFailedRequestEvent.packageName, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
            if (pending != null) {
                installBox.remove(pending);
            }
            EventBus.getDefault().removeStickyEvent(installFailedRequestEvent);
        }
    }

    /**
     * Announces InstallStartEvent and records a pending install in CREATED state. onResume deletes
     * that row once the package shows up as installed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInstallStartEvent(InstallStartRequestEvent event) {
        InstallStartRequestEvent installStartRequestEvent = EventBus.getDefault().getStickyEvent(InstallStartRequestEvent.class);
        if (installStartRequestEvent != null) {
            EventBus.getDefault().post(new InstallStartEvent(installStartRequestEvent.packageName));
            InstallModel installModel = new InstallModel(installStartRequestEvent.packageName, InstallState.CREATED);
            installBox.put(installModel);
            EventBus.getDefault().removeStickyEvent(installStartRequestEvent);
        }
    }

    /**
     * Announces InstallSucceedEvent, then cleans up when a pending install exists. The downloaded
     * file, named package-versionCode.ext as in startDownload, is deleted, and the download row is
     * removed only if that delete succeeds. The pending-install row is removed either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInstallSucceedEvent(InstallSucceedRequestEvent event) {
        InstallSucceedRequestEvent installSucceedRequestEvent = EventBus.getDefault().getStickyEvent(InstallSucceedRequestEvent.class);
        if (installSucceedRequestEvent != null) {
            EventBus.getDefault().post(new InstallSucceedEvent(installSucceedRequestEvent.packageName));
            InstallModel pending = installBox.query().equal(InstallModelInfo.packageNameProperty, installSucceedRequestEvent.packageName, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
            DownloadModel downloadModel = downloadBox.query().equal(DownloadModelInfo.packageNameProperty, installSucceedRequestEvent.packageName, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
            if (pending != null) {
                if (downloadModel != null) {
                    File apkFile = new File(getExternalFilesDir(null), pending.getPackageName() + "-" + downloadModel.getVersionCode() + "." + downloadModel.getExt().toLowerCase());
                    if (apkFile.exists()) {
                        try {
                            if (apkFile.delete()) {
                                downloadBox.remove(downloadModel);
                            }
                        } catch (SecurityException e) {
                        }
                    }
                }
                installBox.remove(pending);
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String uriString = intent.getStringExtra("uri");
        long referenceId = intent.getLongExtra("referenceId", 0);
        if (uriString != null) {
            String filePath = Uri.decode(uriString.replace("file://", ""));
            try {
                File apkFile = new File(filePath);
                if (apkFile.isFile() && apkFile.exists() && isInDownloadDir(apkFile)) {
                    EventBus.getDefault().post(new DownloadFinishedEvent(referenceId));
                    DownloadModel dl = downloadBox.query().equal(DownloadModelInfo.referenceIdProperty, referenceId).build().findFirst();
                    if (dl != null) {
                        dl.setCheck(true);
                        downloadBox.put(dl);
                    }
                    // Installing needs the stored row for its package name, version code and
                    // extension. A file with no matching reference id is marked finished but not
                    // installed.
                    if (dl != null) {
                        AppInstaller.getInstance(this).installFile(apkFile, dl.getPackageName(), dl.getVersionCode(), dl.getExt());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with markForeground in onResume, so the Application can tell whether this screen
        // is in front.
        Application.markBackground();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1212) {
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The app counts as in front, where full-screen ads may show, until onPause.
        Application.markForeground();
        // Downloads and pending installs are loaded ordered by id.
        downloads = downloadBox.query().order(DownloadModelInfo.idProperty).build().find();
        pendingInstalls = installBox.query().order(InstallModelInfo.idProperty).build().find();
        if (downloads.size() != 0) {
            for (DownloadModel downloadModel : downloads) {
                // Downloads marked checked, meaning an install was started, whose package is now
                // present post a sticky AppInstalledEvent with the application id, so that screens
                // can show it as installed.
                if (downloadModel.isCheck() && AppDownloadHelper.isPackageInstalled(this, downloadModel.getPackageName())) {
                    EventBus.getDefault().postSticky(new AppInstalledEvent(downloadModel.getApplicationId()));
                }
            }
        }
        if (pendingInstalls.size() != 0) {
            for (InstallModel installModel : pendingInstalls) {
                // Pending installs whose package is now installed are deleted from the box. The
                // list is reloaded below.
                if (AppDownloadHelper.isPackageInstalled(this, installModel.getPackageName())) {
                    installBox.remove(installModel);
                }
            }
        }
        // Reloaded after the deletions above, so the lists match the boxes.
        downloads = downloadBox.query().order(DownloadModelInfo.idProperty).build().find();
        pendingInstalls = installBox.query().order(InstallModelInfo.idProperty).build().find();
        // Apps to drop are collected first and removed in a second loop, because removing from
        // updatableApps while iterating it would throw ConcurrentModificationException.
        List<SimpleApplicationModel> removeableUpdatables = new ArrayList<>();
        for (SimpleApplicationModel updatable : updatableApps) {
            // Apps already at the newest server version code raise UpdateAvailableEvent with their
            // id and are removed from updatableApps.
            if (isInstalledUpToDate(updatable.getPackageName())) {
                removeableUpdatables.add(updatable);
            }
        }
        for (SimpleApplicationModel removeableUpdatable : removeableUpdatables) {
            EventBus.getDefault().postSticky(new UpdateAvailableEvent(removeableUpdatable.getId()));
            updatableApps.remove(removeableUpdatable);
        }
        // All three badges are posted again on every resume, so their counts follow installs that
        // happened while the app was in the background.
        eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.installed, serverStates.size()));
        eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.downloading, (int) downloadBox.count()));
        eventBus.post(new BadgeEvent(BadgeEvent.BadgeEventType.update, updatableApps.size()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering also delivers any sticky events posted while the activity was stopped, such
        // as download failures or install requests.
        EventBus.getDefault().register(this);
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters while stopped. Sticky events stay stored and reach the activity again at the
        // next onStart.
        EventBus.getDefault().unregister(this);
        isStarted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download monitor polls until it is interrupted.
        if (downloadThread != null)
            downloadThread.interrupt();
    }

    /**
     * Opens an app list of the given type with the same title check and ad rule as
     * navigateToListing, but the redirect count is not raised. The ad test therefore uses the
     * count left by the last navigation: with an interval of 5 and a count of 6, each call here
     * takes the ad path again.
     */
    public void navigateToPageType(String title, AppListFragment2.ListType type, int id) {
        AppListFragment2 toFragment = null;
        if (!titleView.getText().toString().equals(title)) {
            titleView.setText(title);
            LaunchHelper.incrementLaunchCounter();
            toFragment = new AppListFragment2(type, id);
        }
        if (TokenConfig.mainAdInterval != 0 && prefs.getRedirectCount() % TokenConfig.mainAdInterval == 1) {
            if (TokenConfig.loEnabled) {
                if (TokenConfig.mainAdType == TokenConfig.AdType.interstitialAd) {
                    AdPreloader.loadInterstitial(this, false, toFragment, title, true, false, false, false);
                } else if (TokenConfig.mainAdType == TokenConfig.AdType.nativeAd) {
                    showInterstitialOrNativeAd(false, toFragment, title, true, false, false, false);
                }
                showFragment(toFragment, title, true, false, false, false);
            } else {
                if (TokenConfig.mainAdType == TokenConfig.AdType.interstitialAd) {
                    AdPreloader.loadInterstitial(this, true, toFragment, title, true, false, false, false);
                } else if (TokenConfig.mainAdType == TokenConfig.AdType.nativeAd) {
                    showInterstitialOrNativeAd(true, toFragment, title, true, false, false, false);
                }
            }
        } else
            showFragment(toFragment, title, true, false, false, false);
    }

    /**
     * Above the root, pops the top entry. The top fragment is removed from the FragmentManager and
     * the one below is shown again with its title, back, share and search flags. At the root, a
     * first press shows a toast, and a second press within 2000 ms either finishes the activity
     * or, when showAds is set, sets AdPreloader.enabled instead.
     */
    public void goBack() {
        if (getBackStackSize() > 1) {
            currentFragment = getCurrentFragment();
            // The entry below the top is shown, not re-added, because showFragment only hid it.
            // Its view and state are kept as they were.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).show(backStack.get(getBackStackSize() - 2).getFragment()).commit();
            titleView.setText(backStack.get(getBackStackSize() - 2).getTitle());
            // Leaving a search-mode screen brings the bottom bar back and puts the ad holder above
            // it again, which undoes the layout change made in navigateTo's search branch.
            if (getBackStackSize() > 0 && backStack.get(getBackStackSize() - 1).isSearchMode()) {
                bottomNavigation.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adHolder.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ABOVE, bottomNavigation.getId());
            }
            if (getBackStackSize() > 1 && backStack.get(getBackStackSize() - 2).isBackVisible()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            if (getBackStackSize() > 1 && backStack.get(getBackStackSize() - 2).isShareVisible()) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
            if (backStack.get(getBackStackSize() - 2).isSearchMode()) {
                globalToolbar.setVisibility(View.GONE);
                searchToolbar.setVisibility(View.VISIBLE);
            } else {
                globalToolbar.setVisibility(View.VISIBLE);
                searchToolbar.setVisibility(View.GONE);
            }
            // Detail and movie fragments set up the shared toolbar share button again when they
            // become visible, so it acts on the screen now shown.
            if (getBackStackSize() > 1 && backStack.get(getBackStackSize() - 2).getFragment() instanceof ApplicationDetailFragment) {
                ((ApplicationDetailFragment) backStack.get(getBackStackSize() - 2).getFragment()).setupShareButton();
            }
            if (getBackStackSize() > 1 && backStack.get(getBackStackSize() - 2).getFragment() instanceof MovieFragment) {
                ((MovieFragment) backStack.get(getBackStackSize() - 2).getFragment()).setupShareButton();
            }
            // The entry is popped only after all toolbar state has been read from the entry below,
            // which is still at size - 2 until this line.
            backStack.remove(getBackStackSize() - 1);
            currentFragment = getCurrentFragment();
        } else {
            // Presses 2000 ms or more apart each only show the toast. For example, presses at 0 ms
            // and 1500 ms reach the exit branch, while presses at 0 ms and 2500 ms show the toast
            // twice.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                if (TokenConfig.showAds) {
                    AdPreloader.enabled = true;
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Maps a DownloadManager reference id to the application id of its row, or -1 when no row has
     * that reference id.
     */
    public long resolveDownloadId(long id) {
        DownloadModel model = downloadBox.query().equal(DownloadModelInfo.referenceIdProperty, id).build().findFirst();
        return model != null ? model.getApplicationId() : -1;
    }

    /**
     * Returns the top of backStack and throws when the stack is empty.
     */
    protected Fragment getCurrentFragment() {
        return getFragmentAt(getBackStackSize() - 1);
    }

    protected int getBackStackSize() {
        return backStack.size();
    }

    /**
     * Hands the file to the AppInstaller instance for this activity, with the package, version and
     * extension that identify it.
     */
    public void installDownloadedFile(File apkFile, String packageName, int versionCode, String ext) {
        AppInstaller.getInstance(this).installFile(apkFile, packageName, versionCode, ext);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so a path such as
     * base/../other cannot pass. The separator added to the base stops a sibling folder with a
     * longer name, such as files2 next to files, from matching. A null external directory, for
     * example when storage is unavailable, returns false.
     */
    private boolean isInDownloadDir(File file) throws IOException {
        File baseDir = getExternalFilesDir(null);
        if (baseDir == null) {
            return false;
        }
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * none until the first fetchAppStates call, checking while its request is in flight, then
     * succeed or failed from its callback.
     */
    public enum UpdateCheckState {
        none,
        checking,
        succeed,
        failed
    }
}
