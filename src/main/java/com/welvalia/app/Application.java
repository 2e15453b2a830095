/*
 * Process-wide application object that prepares shared services when the process starts. onCreate
 * loads the ad counter preferences, installs the default font interceptor, configures the ad
 * service, clears repository values, loads typefaces, opens the object store, starts the Mobile
 * Ads SDK, creates the install notification channel and registers a local "downloaded" receiver.
 * Static fields and lazy getters hold state other classes share: preferences, typefaces, the
 * foreground flag, the download manager, the media cache and the Volley queue. App open ads go
 * through an inner manager, which shows a loaded ad over the last started activity whenever the
 * process comes to the foreground, or starts loading one. appRepository must be set through
 * ApplicationInjector before onCreate, which writes to it.
 */
package com.welvalia.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import adconfig.AdsConfig;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welvalia.app.games.newads.AdsService;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.util.LaunchHelper;
import app.util.LocaleHelper;
import app.util.ObjectBoxHolder;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.util.Date;
import java.util.HashSet;

import repository.AppRepository;

/**
 * Acts as an ActivityLifecycleCallbacks, to track the last started activity, and as a process
 * LifecycleObserver, whose ON_START handler shows app open ads; onCreate registers both.
 */
public class Application extends HiltBaseApplication implements android.app.Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Created at the end of onCreate; onActivityStarted reads it, and that callback only fires
     * after onCreate has returned.
     */
    private AppOpenAdManager appOpenAdManager;

    /**
     * Last started activity, kept so the process ON_START handler has an activity to show the ad
     * over; it is not replaced while an ad is on screen.
     */
    private Activity currentActivity;

    /**
     * Assigned in onCreate; getInstance returns null and getMediaCache fails before then.
     */
    private static Application instance;
    public static Typeface boldTypeface, lightTypeface;
    private RequestQueue requestQueue;
    public static final HashSet<String> requestIds = new HashSet<>();
    /**
     * One shared "ads_countter" preferences file and a single editor, both opened in onCreate;
     * writes through prefsEditor only persist once a caller commits or applies them.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Set in onCreate from the stored "ads_countter" int, which reads as 0 when absent, and to a
     * step of 1; both stay null until then.
     */
    public static Integer adsCounter = null;
    public static Integer adsCounterStep = null;
    public static final String TAG = Application.class.getSimpleName();
    /**
     * Static, so every activity shares one flag; only markForeground and markBackground write it.
     */
    private static boolean inForeground = false;
    public static DownloadManager downloadManager;

    /**
     * String holders reached through plain getters and setters; nothing else in this class reads
     * or writes them.
     */
    private String settingR;
    private String settingQ;
    private String settingP;
    private String settingE;
    private String settingF;
    private String settingD;
    private String settingH;
    private String settingZLower;
    private String settingL;
    private String settingM;
    private String settingXLower;
    private String settingB;
    private String settingA;
    private String settingC;
    private String settingI;
    private String settingW;
    private String settingY;
    private String settingU;
    private String settingX;
    private String settingG;
    private String settingZ;
    private String settingV;
    private String settingT;
    private String settingK0;
    private String settingF0;
    private String settingA0;
    private String settingL0;
    private String settingG0;
    private String settingB0;
    private String settingO0;
    private String settingI0;
    private String settingN0;
    private String settingD0;
    private String settingP0;
    private String settingE0;
    private String settingU0;
    private String settingS0;
    private String settingR0;
    private String settingQ0;
    private String settingT0;
    private String settingM0;
    private String settingJ0;
    private String settingC0;
    private String settingO;
    private String settingJ;
    private String settingK;
    private String settingH0;
    private String settingS;
    private String settingN;
    private String settingYLower;

    public String getSettingT0() {
        return settingT0;
    }

    public void setSettingR(String settingR) {
        this.settingR = settingR;
    }

    public String getSettingQ() {
        return settingQ;
    }

    public void setSettingP(String settingP) {
        this.settingP = settingP;
    }

    public String getSettingR() {
        return settingR;
    }

    public void setSettingE(String settingE) {
        this.settingE = settingE;
    }

    public String getSettingP() {
        return settingP;
    }

    public void setSettingF(String settingF) {
        this.settingF = settingF;
    }

    public void setSettingD(String settingD) {
        this.settingD = settingD;
    }

    public String getSettingE() {
        return settingE;
    }

    public void setSettingH(String settingH) {
        this.settingH = settingH;
    }

    public String getSettingD() {
        return settingD;
    }

    public void setSettingZLower(String settingZLower) {
        this.settingZLower = settingZLower;
    }

    public void setSettingL(String settingL) {
        this.settingL = settingL;
    }

    public String getSettingZLower() {
        return settingZLower;
    }

    public void setSettingM(String settingM) {
        this.settingM = settingM;
    }

    public String getSettingL() {
        return settingL;
    }

    public void setSettingXLower(String settingXLower) {
        this.settingXLower = settingXLower;
    }

    public String getSettingM() {
        return settingM;
    }

    public void setSettingB(String settingB) {
        this.settingB = settingB;
    }

    public String getSettingXLower() {
        return settingXLower;
    }

    public void setSettingA(String settingA) {
        this.settingA = settingA;
    }

    public String getSettingB() {
        return settingB;
    }

    public void setSettingC(String settingC) {
        this.settingC = settingC;
    }

    public String getSettingA() {
        return settingA;
    }

    public void setSettingI(String settingI) {
        this.settingI = settingI;
    }

    public String getSettingG() {
        return settingG;
    }

    public void setSettingG(String settingG) {
        this.settingG = settingG;
    }

    public void setSettingJ(String settingJ) {
        this.settingJ = settingJ;
    }

    public void setSettingK(String settingK) {
        this.settingK = settingK;
    }

    public void setSettingYLower(String settingYLower) {
        this.settingYLower = settingYLower;
    }

    public void setSettingT(String settingT) {
        this.settingT = settingT;
    }

    public void setSettingW(String settingW) {
        this.settingW = settingW;
    }

    public void setSettingY(String settingY) {
        this.settingY = settingY;
    }

    public void setSettingU(String settingU) {
        this.settingU = settingU;
    }

    public void setSettingX(String settingX) {
        this.settingX = settingX;
    }

    public void setSettingZ(String settingZ) {
        this.settingZ = settingZ;
    }

    public void setSettingV(String settingV) {
        this.settingV = settingV;
    }

    public void setSettingK0(String settingK0) {
        this.settingK0 = settingK0;
    }

    public void setSettingF0(String settingF0) {
        this.settingF0 = settingF0;
    }

    public void setSettingA0(String settingA0) {
        this.settingA0 = settingA0;
    }

    public void setSettingL0(String settingL0) {
        this.settingL0 = settingL0;
    }

    public void setSettingG0(String settingG0) {
        this.settingG0 = settingG0;
    }

    public void setSettingB0(String settingB0) {
        this.settingB0 = settingB0;
    }

    public void setSettingN0(String settingN0) {
        this.settingN0 = settingN0;
    }

    public void setSettingI0(String settingI0) {
        this.settingI0 = settingI0;
    }

    public void setSettingD0(String settingD0) {
        this.settingD0 = settingD0;
    }

    public void setSettingP0(String settingP0) {
        this.settingP0 = settingP0;
    }

    public void setSettingE0(String settingE0) {
        this.settingE0 = settingE0;
    }

    public void setSettingU0(String settingU0) {
        this.settingU0 = settingU0;
    }

    public void setSettingS0(String settingS0) {
        this.settingS0 = settingS0;
    }

    public void setSettingR0(String settingR0) {
        this.settingR0 = settingR0;
    }

    public void setSettingQ0(String settingQ0) {
        this.settingQ0 = settingQ0;
    }

    public void setSettingM0(String settingM0) {
        this.settingM0 = settingM0;
    }

    public void setSettingH0(String settingH0) {
        this.settingH0 = settingH0;
    }

    public void setSettingC0(String settingC0) {
        this.settingC0 = settingC0;
    }

    public void setSettingJ0(String settingJ0) {
        this.settingJ0 = settingJ0;
    }

    public void setSettingT0(String settingT0) {
        this.settingT0 = settingT0;
    }

    public void setSettingO0(String settingO0) {
        this.settingO0 = settingO0;
    }

    public void setSettingQ(String settingQ) {
        this.settingQ = settingQ;
    }

    public void setSettingN(String settingN) {
        this.settingN = settingN;
    }

    public void setSettingO(String settingO) {
        this.settingO = settingO;
    }

    public void setSettingS(String settingS) {
        this.settingS = settingS;
    }

    public String getSettingW() {
        return settingW;
    }

    public String getSettingY() {
        return settingY;
    }

    public String getSettingU() {
        return settingU;
    }

    public String getSettingZ() {
        return settingZ;
    }

    public String getSettingV() {
        return settingV;
    }

    public String getSettingK0() {
        return settingK0;
    }

    public String getSettingF0() {
        return settingF0;
    }

    public String getSettingA0() {
        return settingA0;
    }

    public String getSettingG0() {
        return settingG0;
    }

    public String getSettingP0() {
        return settingP0;
    }

    public String getSettingE0() {
        return settingE0;
    }

    public String getSettingU0() {
        return settingU0;
    }

    public String getSettingR0() {
        return settingR0;
    }

    public String getSettingQ0() {
        return settingQ0;
    }

    public String getSettingJ0() {
        return settingJ0;
    }

    public String getSettingK() {
        return settingK;
    }

    public String getSettingYLower_() {
        return settingYLower;
    }

    public String getSettingJ_() {
        return settingJ;
    }

    /**
     * Filled by ApplicationInjector.injectTarget; onCreate calls setters on it, so it must be
     * non-null by then.
     */
    AppRepository appRepository;

    /**
     * True while one of the app's screens is resumed: they call markForeground in onResume and
     * markBackground in onPause. Full-screen ads are shown only then.
     */
    public static boolean isInForeground() {
        return inForeground;
    }

    public static void markBackground() {
        inForeground = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // LocaleHelper wraps the base so resources resolve in the saved language from the first
        // lookup; MultiDex.install runs here because classes in secondary dex files cannot load
        // before it.
        super.attachBaseContext(LocaleHelper.onAttach(base));
        MultiDex.install(this);
    }

    public static void markForeground() {
        inForeground = true;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same TAG, so Volley's cancelAll(TAG) can match all requests sent
        // through this method at once.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public static SimpleCache mediaCache;

    public static SimpleCache getMediaCache() {
        // Built on first use and then reused, which keeps a single SimpleCache for the "media"
        // directory, as ExoPlayer requires one instance per directory.
        if (mediaCache == null) {
            File cacheDirectory = new File(instance.getCacheDir(), "media");
            // 50 * 1024 * 1024 = 52,428,800 bytes; past that size the least recently used cached
            // spans are evicted.
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(50 * 1024 * 1024);
            ExoDatabaseProvider databaseProvider = new ExoDatabaseProvider(instance);

            mediaCache = new SimpleCache(cacheDirectory, evictor, databaseProvider);
        }
        return mediaCache;
    }

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String key = intent.getStringExtra("key");
            }
        }
    };

    private void createNotificationChannel(Context context, String channelId, String channelTitle) {
        // Notification channels exist only from API 26, so on older devices this method does
        // nothing; on newer ones, creating a channel whose id already exists leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    public Application() {
    }

    /**
     * Returns whatever onCreate stored, so it is null if called before onCreate.
     */
    public static synchronized Application getInstance() {
        return instance;
    }

    /** The signed-in user's name and mobile, from the "USER_LOGIN" preferences. */
    public String getUserFullName() {
        // Both readers return null when the key was never written, since null is the default
        // passed to getString.
        return getSharedPreferences("USER_LOGIN", MODE_PRIVATE).getString("fullName", null);
    }

    public String getUserMobile() {
        return getSharedPreferences("USER_LOGIN", MODE_PRIVATE).getString("mobile", null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an app open ad is showing, the started activity is not recorded, so
        // currentActivity keeps pointing at the app's own screen.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The file name and the int key are the same string, "ads_countter".
        prefs = getSharedPreferences("ads_countter", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adsCounter = prefs.getInt("ads_countter", 0);
        adsCounterStep = 1;

        // Set early so code later in this method that goes through getInstance or getMediaCache
        // finds it.
        instance = this;

        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(
                                new CalligraphyInterceptor(
                                        new CalligraphyConfig.Builder()
                                                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                                                .setFontAttrId(R.attr.fontPath)
                                                .build()))
                        .build());

        // The ad service handles banner, native and rewarded ads; interstitial and app open are
        // switched off there, and app open ads are shown by AppOpenAdManager below with the same
        // app-open unit id.
        AdsService.getInstance().init(this,
                new AdsConfig.Builder().setInterstitialEnabled(false)
                        .setAppId(this.getString(R.string.admob_app_id_game))
                        .setBannerAdUnitId(this.getString(R.string.admob_banner_ad_id_game))
                        .setNativeAdUnitId(this.getString(R.string.admob_native_ad_unit_game))
                        .setInterstitialAdUnitId(this.getString(R.string.admob_interstial_ad_id_game))
                        .setAppOpenAdUnitId(this.getString(R.string.admob_openapp_ad_unit_game))
                        .setRewardedAdUnitId(this.getString(R.string.admob_reward_video_ad_game))
                        .setBannerEnabled(true)
                        .setRewardedEnabled(true)
                        .setNativeEnabled(true)
                        .setAppOpenEnabled(false)
                        .build());

        // Registered before AppOpenAdManager exists, which works because activity callbacks cannot
        // fire until onCreate returns.
        registerActivityLifecycleCallbacks(this);

        // Resets these five repository values to empty strings on every process start, so none
        // carries over from an earlier run.
        appRepository.setSendingFiles("");
        appRepository.setReceiveFiles("");
        appRepository.setImages("");
        appRepository.setSelectedLanguage("");
        appRepository.setTotalReceiveFiles("");


        boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/iran_sans_bold.ttf");
        lightTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/iran_sans_mobile_light.ttf");
        instance = this;
        ObjectBoxHolder.initStore(this);
        // Starts the Mobile Ads SDK before any ad load; setAppVolume(0.3f) plays ad audio at 30%
        // of the app's volume.
        MobileAds.initialize(this);
        MobileAds.setAppVolume(0.3f);

        // Stores the launch time in whole seconds; integer division drops the remainder, so 5,999
        // ms becomes 5.
        LaunchHelper.timestamp = System.currentTimeMillis() / 1000L;
        // Channel id and title are both "install", created with high importance.
        createNotificationChannel(this, "install", "install");
        downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Only broadcasts with action "downloaded" sent through this process's
        // LocalBroadcastManager reach downloadReceiver.
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(downloadReceiver, new IntentFilter("downloaded"));

        // Listen to app open events from the ProcessLifecycleOwner.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Create the AppOpenAdManager instance.
        appOpenAdManager = new AppOpenAdManager();

    }

    /**
     * Runs when the whole process moves to the foreground, not for each activity; with no loaded
     * ad, showAd only starts a load, so the ad appears at a later foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        appOpenAdManager.showAd(currentActivity);
    }

    /**
     * For screens that must wait for the ad: the listener fires at once when no ad is ready, or
     * after the ad is closed or fails to show, but never when an ad is already on screen.
     */
    public void showAppOpenAd(Activity activity, AdDismissListener listener) {
        appOpenAdManager.showAdIfReady(activity, listener);
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {

        private static final String LOG_TAG = "AppOpenAdManager";

        /**
         * isLoadingAd stops a second load while one is pending; isShowingAd stops a second show
         * and is also read by onActivityStarted.
         */
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        private AppOpenAd appOpenAd = null;

        public AppOpenAdManager() {
        }

        /**
         * Request an ad.
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Set before the asynchronous load starts and cleared in both callbacks, so a failed
            // load does not block the next attempt.
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // Requests a portrait ad for the app-open unit id; the result arrives later in one of
            // the two callbacks below.
            AppOpenAd.load(
                    context, getString(R.string.admob_openapp_ad_unit_game), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // Load time in milliseconds, which isAdFresh measures against.
                            loadTime = (new Date()).getTime();
                            Log.d(LOG_TAG, "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // No retry is scheduled here; the next load starts from the next
                            // showAdIfReady that finds no ad.
                            isLoadingAd = false;
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }


                    });
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        private void showAd(Activity activity) {
            // Passes a listener that does nothing, so this path only shows or preloads;
            // showAppOpenAd is the entry point for callers with their own listener.
            showAdIfReady(
                    activity,
                    new AdDismissListener() {
                        @Override
                        public void onDismissed() {

                        }

                    });
        }

        private void showAdIfReady(
                final Activity activity,
                final AdDismissListener listener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                // Returns without calling the listener, so a caller waiting on onDismissed gets no
                // callback from this call.
                return;
            }

            // If the app open ad is not available yet, invoked the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                // The listener runs before the load starts, so the caller moves on at once; the ad
                // that loads serves a later call.
                listener.onDismissed();
                loadAd(getApplicationContext());
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            // The callback must be attached before show, otherwise dismissal and failure events
            // would not reach it.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // Clearing both the ad and the flag lets the next foreground or
                            // showAppOpenAd proceed; loadAd then fetches a replacement for next
                            // time.
                            isShowingAd = false;
                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");

                            listener.onDismissed();
                            loadAd(getApplicationContext());
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            listener.onDismissed();
                            loadAd(getApplicationContext());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show, so activity starts caused by the ad do not replace currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /**
         * Returns true if an ad is loaded and was loaded less than four hours ago.
         */
        private boolean isAdAvailable() {
            return appOpenAd != null && isAdFresh(4);
        }

        // Checks whether the ad was loaded less than the given number of hours ago.
        private boolean isAdFresh(long hours) {
            // 4 hours is 4 * 3,600,000 = 14,400,000 ms; an ad loaded 5 hours ago fails this check,
            // so showAdIfReady treats it as missing and loadAd replaces it.
            return (new Date()).getTime() - this.loadTime < (hours * 3600000);
        }

        /**
         * Stays 0 until the first load; isAdAvailable needs a non-null ad as well, so this value
         * alone never makes an ad look available.
         */
        private long loadTime = 0;
    }

    /**
     * Called once the app open flow is over, whether the ad was closed, failed to show or was not
     * ready.
     */
    public interface AdDismissListener {
        void onDismissed();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on first use from the application context, so the queue holds no reference to
            // an activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

}
