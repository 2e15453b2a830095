/*
 * Splash screen that authenticates with the server before opening ActivityMain. onCreate seeds
 * TokenConfig.pendingIds and completedIds, records any notification target from the intent and
 * logs it to Firebase Analytics, reads the SIM operator name, then calls authenticate.
 * authenticate logs in with stored credentials or registers a guest account. On success it copies
 * the server settings into TokenConfig statics and calls navigateWhenForeground. Failures rotate
 * the host with ServiceProvider.useNextHost and retry until retryCount reaches maxRetries, then
 * showRetryState offers a manual retry; HTTP 426 switches to the update prompt instead. If the app
 * is in the background when authentication succeeds, navigation waits for onResume through
 * pendingNavigation.
 */
package com.welvalia.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.welvalia.app.api.requests.GuestRegisterRequest;
import com.welvalia.app.api.requests.LoginRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.api.responses.LoginSettingsResponse;
import app.api.responses.SettingsResponse;
import app.network.ResponseCallback;
import app.network.ServiceProvider;

import app.util.AppConstants;
import app.util.AppDownloadHelper;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.TokenConfig;

import java.security.SecureRandom;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

public class ActivitySplash extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView messageText;
    private AppCompatButton actionButton;

    private AppPreferences session;
    private String carrierName;
    /**
     * Shared by the login and guest paths and incremented once per failed attempt. Nothing shown
     * resets it, so after the limit has been reached a manual retry that fails goes straight back
     * to the retry state.
     */
    private int retryCount = 0;
    /**
     * With retryCount starting at 0, five attempts are made in total. The fifth failure brings the
     * count to 5, which is not below 5, so showRetryState is called.
     */
    private final int maxRetries = 5;
    /**
     * Set in onCreate only when a recognised target extra is present. openMainActivity forwards
     * notificationId, notificationName and notificationType as the extras "id", "name" and "type"
     * only when this flag is true.
     */
    private boolean fromNotification = false;
    private int notificationId;
    private String notificationName;
    private String notificationType;
    /**
     * Set when authentication succeeds while the app is not in the foreground. onResume then
     * performs the navigation.
     */
    boolean pendingNavigation = false;

    /**
     * Logs in with the stored credentials, or registers a guest account if none are stored,
     * retrying on failure up to {@link #maxRetries} times.
     * On success, applies all server settings and navigates to the main screen.
     */
    private void authenticate() {
        // A stored registration selects the login path. Otherwise a guest account is created and
        // its credentials are saved, so the next launch takes the login path.
        if (session.isRegistered()) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUsername(session.getUsername());
            loginRequest.setPassword(session.getPassword());
            // See generateVerificationCode: the multiple the value is built from depends on
            // hasExpectedInstaller.
            loginRequest.setVld(generateVerificationCode());
            loginRequest.setCarrier(carrierName);
            // These two lists are the random values filled in onCreate, so they must be populated
            // before authenticate runs.
            loginRequest.setKss(TokenConfig.pendingIds);
            loginRequest.setRts(TokenConfig.completedIds);
            loginRequest.setKey(AppUtils.getShortSignature(this));

            // Falls back to "1" when the package lookup throws. The value is sent with each
            // request.
            String versionCode = "1";
            try {
                versionCode = String.valueOf(
                        getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            } catch (Exception ignored) {
            }
            Date localDate = new Date();
            ServiceProvider.getUserService().login(TokenConfig.getEmptyValue(), loginRequest, versionCode)
                    .enqueue(new ResponseCallback<SettingsResponse>() {
                        @Override
                        public void handleSuccess(Response<SettingsResponse> response) {
                            // A null body is treated like a network failure: count the attempt,
                            // switch host and retry.
                            SettingsResponse data = response.body();
                            if (data != null) {
                                // Server fields are copied into TokenConfig one by one under
                                // different names (for example getIconMenu goes to
                                // mainAdInterval). The pairing is exactly as written, and the
                                // guest path repeats the same mapping, so the two must be kept in
                                // step.
                                TokenConfig.applyToken(data.getToken());
                                TokenConfig.retryLimit = data.getGap();

                                TokenConfig.showAds = data.isExit();
                                TokenConfig.shortcutEnabled = data.isNaInHomeList();
                                TokenConfig.updateEnabled = data.isNaInList();
                                TokenConfig.homeNativeAdsEnabled = data.isNgInHomeList();
                                TokenConfig.listNativeAdsEnabled = data.isNgInList();

                                TokenConfig.bannerEnabled = data.isBanner();
                                TokenConfig.maxDownloads = data.getInterval();

                                AppPreferences.setServerId(data.getServerId());
                                TokenConfig.mainAdInterval = data.getIconMenu();

                                TokenConfig.cacheSize = data.getIconMenuPressed();

                                TokenConfig.openAppInterval = data.getIconOpenAd();
                                TokenConfig.searchAdInterval = data.getIconSettings();

                                TokenConfig.downloadTimeout = data.getIconInstallPrompt();
                                // Navigation is requested only after every setting has been
                                // stored, so ActivityMain starts with them in place.
                                navigateWhenForeground();
                            } else {
                                retryCount++;
                                ServiceProvider.useNextHost();
                                if (retryCount < maxRetries)
                                    authenticate();
                                else
                                    showRetryState();
                            }
                        }

                        @Override
                        public void handleFailure(Throwable throwable) {
                            retryCount++;
                            ServiceProvider.useNextHost();
                            if (retryCount < maxRetries)
                                authenticate();
                            else
                                showRetryState();
                        }

                        @Override
                        public void handleError(int statusCode, String message) {
                            // 426 shows the server's update message. Any other status shows the
                            // retry state at once, without counting an attempt or switching host.
                            if (statusCode == 426)
                                showUpdateRequired(message);
                            else {
                                showRetryState();
                            }
                        }
                    });
        } else {
            // The guest password is generated locally and sent with the request. It is saved only
            // after success, so each failed attempt generates a new one.
            String pass = randomString(10);
            GuestRegisterRequest guestRegisterRequest = new GuestRegisterRequest();
            guestRegisterRequest.setPassword(pass);
            guestRegisterRequest.setCarrier(carrierName);
            String versionCode = "1";
            try {
                versionCode = String.valueOf(
                        getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            } catch (Exception ignored) {
            }
            ServiceProvider.getUserService().registerGuest(TokenConfig.getEmptyValue(), guestRegisterRequest, versionCode)
                    .enqueue(new ResponseCallback<LoginSettingsResponse>() {
                        @Override
                        public void handleSuccess(Response<LoginSettingsResponse> response) {
                            // A non-successful response and a null body are handled the same way
                            // as a failure.
                            if (response.isSuccessful()) {
                                LoginSettingsResponse data = response.body();
                                if (data != null) {
                                    TokenConfig.applyToken(data.getToken());
                                    TokenConfig.retryLimit = data.getGap();

                                    TokenConfig.showAds = data.isExit();
                                    TokenConfig.shortcutEnabled = data.isNaInHomeList();
                                    TokenConfig.updateEnabled = data.isNaInList();
                                    TokenConfig.homeNativeAdsEnabled = data.isNgInHomeList();
                                    TokenConfig.listNativeAdsEnabled = data.isNgInList();

                                    TokenConfig.bannerEnabled = data.isBanner();
                                    TokenConfig.maxDownloads = data.getInterval();

                                    AppPreferences.setServerId(data.getServerId());
                                    TokenConfig.mainAdInterval = data.getIconMenu();

                                    TokenConfig.cacheSize = data.getIconMenuPressed();

                                    TokenConfig.openAppInterval = data.getIconOpenAd();
                                    TokenConfig.searchAdInterval = data.getIconSettings();
                                    TokenConfig.downloadTimeout = data.getIconInstallPrompt();
                                    // The username comes from the server and the password from
                                    // this device. Both are stored so that isRegistered is true on
                                    // the next launch.
                                    session.saveCredentials(data.getUsername(), pass);

                                    navigateWhenForeground();
                                } else {
                                    retryCount++;
                                    ServiceProvider.useNextHost();
                                    if (retryCount < maxRetries)
                                        authenticate();
                                    else
                                        showRetryState();
                                }
                            } else {
                                retryCount++;
                                ServiceProvider.useNextHost();
                                if (retryCount < maxRetries)
                                    authenticate();
                                else
                                    showRetryState();
                            }
                        }

                        @Override
                        public void handleFailure(Throwable throwable) {
                            retryCount++;
                            ServiceProvider.useNextHost();
                            if (retryCount < maxRetries)
                                authenticate();
                            else
                                showRetryState();
                        }

                        @Override
                        public void handleError(int statusCode, String message) {
                            if (statusCode == 426)
                                showUpdateRequired(message);
                            else {
                                showRetryState();
                            }
                        }
                    });
        }
    }

    /**
     * Each character is drawn uniformly from AppConstants.allowedChars with SecureRandom. A length
     * of 0 returns an empty string, and an empty character set would make nextInt(0) throw
     * IllegalArgumentException.
     */
    private String randomString(int length) {
        StringBuilder randomStringBuilder = new StringBuilder();
        SecureRandom rnd = new SecureRandom();
        int len = AppConstants.allowedChars.length();
        for (int i = 0; i < length; i++)
            randomStringBuilder.append(AppConstants.allowedChars.charAt(rnd.nextInt(len)));
        return randomStringBuilder.toString();
    }

    /**
     * Returns whether TokenConfig.getApiKey equals a constant string. The string is built at call
     * time by an anonymous object whose toString shifts int literals and keeps the low byte of
     * each, then decodes the bytes with the default charset.
     */
    private boolean hasExpectedInstaller() {
        return TokenConfig.getApiKey(this).equals(new Object() {
            int seed;

            @Override
            public String toString() {
                seed = 939841297;
                return new String(new byte[]{(byte) (-262184099 >>> 8), (byte) (-1943421612 >>> 10), (byte) (899378820 >>> 11), (byte) (-382634383 >>> 11), (byte) (-486395591 >>> 7), (byte) (272785690 >>> 8), (byte) (675083453 >>> 9), (byte) (1354893082 >>> 17), (byte) (481872370 >>> 22), (byte) (-620131013 >>> 10), (byte) (657744105 >>> 15), (byte) (836129275 >>> 12), (byte) (-310404551 >>> 6), (byte) (-1621747841 >>> 7), (byte) (1233597074 >>> 18), (byte) (1841870600 >>> 4), (byte) (seed >>> 23)});
            }
        }.toString());
    }

    /**
     * Generates a verification code: a multiple of 17 when the key check passes, otherwise a
     * multiple of 16 that is not a multiple of 17.
     */
    private int generateVerificationCode() {
        // nextInt(56541201) + 1 yields 1..56541201, so results are at most 961,200,417 (times 17)
        // or 904,659,216 (times 16), both within int range. Example: drawing 5 gives 80, and 80 %
        // 17 = 12, so 80 is returned. Drawing 17 gives 272, which is divisible by 17, so the
        // method recurses.
        Random localRandom = new Random();
        if (hasExpectedInstaller())
            return (localRandom.nextInt(56541201) + 1) * 17;
        int code = (localRandom.nextInt(56541201) + 1) * 16;
        return code % 17 == 0 ? generateVerificationCode() : code;
    }

    /**
     * True only when a process named exactly like the package has IMPORTANCE_FOREGROUND. A null
     * process list counts as not in the foreground.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName))
                return true;
        }
        return false;
    }

    /**
     * Restores the loading UI and calls refreshHostAlt rather than the refreshHost used in
     * onCreate before trying again. retryCount is left as it is.
     */
    private void onRetryClicked(View v) {
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        ServiceProvider.refreshHostAlt();
        authenticate();
    }

    /**
     * Passed as the completion callback of the app-open ad, so closing the ad triggers nothing.
     * Navigation is driven only by authentication.
     */
    private static void doNothing() {
        // Nothing to do.
    }

    /**
     * The store target is the string produced by ActivitySplashStoreLink.toString.
     */
    private void openStorePage(View v) {
        AppDownloadHelper.openStorePage(this, new ActivitySplashStoreLink(this).toString());
    }

    private void openMainActivity() {
        // The splash is finished before ActivityMain starts, so Back from the main screen does not
        // return here.
        finish();
        Intent activityMain = new Intent(getApplicationContext(), ActivityMain.class);
        if (fromNotification) {
            activityMain.putExtra("id", notificationId);
            activityMain.putExtra("name", notificationName);
            activityMain.putExtra("type", notificationType);
        }
        startActivity(activityMain);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Shows the retry button and hides the progress bar, indicating a connection failure.
     */
    private void showRetryState() {
        messageText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the update-required message and an "open store" button, hiding the progress bar.
     *
     * @param message the server-provided update message
     */
    private void showUpdateRequired(String message) {
        // Replaces the retry label with a fixed label and rebinds the button from retry to the
        // store page. Nothing shown reverts either change.
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc");
        actionButton.setOnClickListener(this::openStorePage);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Navigates to the main screen after {@link AppConstants#delayMillis} ms if the app is in the
     * foreground; otherwise defers navigation until {@link #onResume()} is called.
     */
    private void navigateWhenForeground() {
        if (isAppInForeground(this)) {
            // Opens the main screen after AppConstants.delayMillis on a Handler bound to the
            // calling thread's Looper.
            new Handler().postDelayed(this::openMainActivity, AppConstants.delayMillis);

        } else {
            // The deferred path in onResume navigates immediately, without the delay.
            pendingNavigation = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar);
        messageText = findViewById(R.id.text);
        actionButton = findViewById(R.id.button);

        // The host is refreshed before any request so that the first authenticate call uses it.
        ServiceProvider.refreshHost();
        Random rnd = new Random();
        // TokenConfig holds these lists statically, so they are cleared first; otherwise a
        // re-created splash would append to the old values. Each list then gets 16 entries:
        // pendingIds in 0..63 and completedIds in 0..45622.
        TokenConfig.pendingIds.clear();
        TokenConfig.completedIds.clear();
        for (int i = 0; i < 16; i++) {
            TokenConfig.pendingIds.add(rnd.nextInt(64));
            TokenConfig.completedIds.add(rnd.nextInt(45623));
        }

        Intent intent = getIntent();
        // Target keys are checked in a fixed order and the first one present wins. A missing int
        // id reads as 0.
        if (intent.hasExtra("fromNotification")) {
            if (intent.hasExtra("pageId")) {
                fromNotification = true;
                notificationId = intent.getIntExtra("pageId", 0);
                notificationName = intent.getStringExtra("pageName");
                notificationType = "page";
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_ID, "p_" + notificationId);
                param.putString("source", "page");
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, notificationName);
                firebaseAnalytics.logEvent("notification_opened", param);
            } else if (intent.hasExtra("movieId")) {
                fromNotification = true;
                notificationId = intent.getIntExtra("movieId", 0);
                notificationName = intent.getStringExtra("movieName");
                notificationType = "movie";
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_ID, "m_" + notificationId);
                param.putString("source", "movie");
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, notificationName);
                firebaseAnalytics.logEvent("notification_opened", param);
            } else if (intent.hasExtra("applicationId")) {
                fromNotification = true;
                notificationId = intent.getIntExtra("applicationId", 0);
                notificationName = intent.getStringExtra("applicationName");
                notificationType = "application";
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_ID, "a_" + notificationId);
                param.putString("source", "application");
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, notificationName);
                firebaseAnalytics.logEvent("notification_opened", param);
            } else if (intent.hasExtra("categoryId")) {
                fromNotification = true;
                notificationId = intent.getIntExtra("categoryId", 0);
                notificationName = intent.getStringExtra("categoryName");
                notificationType = "category";
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_ID, "ca_" + notificationId);
                param.putString("source", "category");
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, notificationName);
                firebaseAnalytics.logEvent("notification_opened", param);
            } else if (intent.hasExtra("countryId")) {
                fromNotification = true;
                notificationId = intent.getIntExtra("countryId", 0);
                notificationName = intent.getStringExtra("countryName");
                notificationType = "country";
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_ID, "co_" + notificationId);
                param.putString("source", "country");
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, notificationName);
                firebaseAnalytics.logEvent("notification_opened", param);
            } else if (intent.hasExtra("actorId")) {
                fromNotification = true;
                notificationId = intent.getIntExtra("actorId", 0);
                notificationName = intent.getStringExtra("actorName");
                notificationType = "actor";
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle param = new Bundle();
                // Actor events reuse the "a_" item-id prefix also used for applications, so only
                // the "source" parameter tells the two apart.
                param.putString(FirebaseAnalytics.Param.ITEM_ID, "a_" + notificationId);
                param.putString("source", "actor");
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, notificationName);
                firebaseAnalytics.logEvent("notification_opened", param);
            } else if (intent.hasExtra("directorId")) {
                fromNotification = true;
                notificationId = intent.getIntExtra("directorId", 0);
                notificationName = intent.getStringExtra("directorName");
                notificationType = "director";
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_ID, "d_" + notificationId);
                param.putString("source", "director");
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, notificationName);
                firebaseAnalytics.logEvent("notification_opened", param);
            } else {
                // A notification without a recognised target logs a main-page event and leaves
                // fromNotification false, so ActivityMain receives no extras.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_ID, "m");
                param.putString("source", "main");
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, "mainPage");
                firebaseAnalytics.logEvent("notification_opened", param);
            }
        }

        // carrierName stays null if no TelephonyManager is available, and null is then sent as the
        // carrier in both requests.
        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager != null)
            carrierName = tManager.getSimOperatorName();

        // Retry is the button's default action. showUpdateRequired replaces it.
        actionButton.setOnClickListener(this::onRetryClicked);

        // The preferences must exist before authenticate reads the stored registration. The
        // app-open counter is bumped on every creation of this screen.
        session = new AppPreferences(this);
        session.incrementOpenAppCount();
        ((Application) getApplication()).showAppOpenAd(this, ActivitySplash::doNothing);
        // Called last, after the host, the id lists, the notification state and the carrier are
        // all in place.
        authenticate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Application.markBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.markForeground();
        // The flag is not cleared here, but openMainActivity finishes this activity, so the
        // navigation happens only once.
        if (pendingNavigation) {
            openMainActivity();
        }
    }
}
