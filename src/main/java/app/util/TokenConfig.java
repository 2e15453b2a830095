/*
 * Holds the app's remote settings as mutable static fields. applyToken fills them from the claims
 * of a JWT, and other classes read them, such as AdPreloader for ad unit IDs and AppDownloadHelper
 * for the authorization header. applyToken must run before those readers, because until then the
 * fields it assigns are null or unset. The class also carries small helpers: localizing size units
 * in a string, controlled by one token flag, converting dp to pixels, launching another installed
 * app, and key derivation.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class TokenConfig {

    public enum AdType {
        interstitialAd,
        nativeAd,
        undefined
    }

    public static int maxDownloads;
    public static int mainAdInterval;
    public static int retryCount;
    public static int downloadTimeout;
    public static int cacheSize;
    public static int openAppInterval;
    public static String authorizationHeader;
    public static List<Integer> pendingIds = new ArrayList<>(16);
    public static List<Integer> completedIds = new ArrayList<>(16);

    public static boolean loEnabled, stovEnabled, nfgdEnabled,
            soaEnabled;
    
    public static String bmUrl, publisherId, rewardedVideoUrl, nasuUrl, nbvUrl, nlvUrl,
            nhbUrl, nhsUrl, nhsuUrl, nlUrl, nslUrl, imUrl, importantMessage, ioaUrl, ipUrl,
            isUrl, nmUrl, networkModePrefix, noaUrl, nativePlacement,
            nsUrl;
    /**
     * applyToken sets none of these or the booleans declared next, so they keep their declared
     * initial values until other code assigns them.
     */
    public static int retryLimit = 5, searchAdInterval;
    public static boolean showAds = true, shortcutEnabled, updateEnabled, homeNativeAdsEnabled,
            listNativeAdsEnabled, bannerEnabled = true;
    public static AdType mainAdType, secondaryAdType, openAppAdType, popupAdType, searchAdType;
    /**
     * Ad unit IDs are this prefix followed by the imUrl, ioaUrl or isUrl claim, as AdPreloader
     * builds them.
     */
    public static String adUnitPrefix = "ca-app-pub-0000000000000000/";

    /**
     * Decodes the token's payload with the com.auth0 JWT class and copies its claims into the
     * static fields. The decoding happens before any try block, so a malformed token makes the
     * constructor throw out of this method after only authorizationHeader has been set.
     */
    public static void applyToken(String token) {
        authorizationHeader = "Bearer " + token;
        com.auth0.android.jwt.JWT decodedToken = new com.auth0.android.jwt.JWT(token);
        try {
            // A flag is on when its claim is even; for example lo = 4 gives true and lo = 3 gives
            // false. A NullPointerException from any read, as when a claim value cannot be
            // unboxed, skips the rest of the block, so later flags keep their previous values.
            loEnabled = decodedToken.getClaim("lo").asInt() % 2 == 0;
            stovEnabled = decodedToken.getClaim("stov").asInt() % 2 == 0;
            nfgdEnabled = decodedToken.getClaim("nfgd").asInt() % 2 == 0;
            soaEnabled = decodedToken.getClaim("soa").asInt() % 2 == 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The string claims sit outside any try block, and each field takes whatever asString
        // returns for its claim.
        bmUrl = decodedToken.getClaim("bm").asString();
        publisherId = decodedToken.getClaim("pb").asString();
        rewardedVideoUrl = decodedToken.getClaim("rv").asString();
        nasuUrl = decodedToken.getClaim("nasu").asString();
        nbvUrl = decodedToken.getClaim("nbv").asString();
        nlvUrl = decodedToken.getClaim("nlv").asString();
        nhbUrl = decodedToken.getClaim("nhb").asString();
        nhsUrl = decodedToken.getClaim("nhs").asString();
        nhsuUrl = decodedToken.getClaim("nhsu").asString();
        nlUrl = decodedToken.getClaim("nl").asString();
        nslUrl = decodedToken.getClaim("nsl").asString();
        imUrl = decodedToken.getClaim("im").asString();
        importantMessage = decodedToken.getClaim("imp").asString();
        ioaUrl = decodedToken.getClaim("ioa").asString();
        ipUrl = decodedToken.getClaim("ip").asString();
        isUrl = decodedToken.getClaim("is").asString();
        nmUrl = decodedToken.getClaim("nm").asString();
        networkModePrefix = decodedToken.getClaim("nmp").asString();
        noaUrl = decodedToken.getClaim("noa").asString();
        nativePlacement = decodedToken.getClaim("np").asString();
        nsUrl = decodedToken.getClaim("ns").asString();
        try {
            // Each ad type maps claim value 1 to interstitialAd, 2 to nativeAd and any other
            // number to undefined; the claim is read again for the second comparison. As with the
            // flags, a NullPointerException stops the remaining mappings, so later types keep
            // their earlier values.
            if (decodedToken.getClaim("tm").asInt() == 1) {
                mainAdType = AdType.interstitialAd;
            } else if (decodedToken.getClaim("tm").asInt() == 2) {
                mainAdType = AdType.nativeAd;
            } else {
                mainAdType = AdType.undefined;
            }
            if (decodedToken.getClaim("tmp").asInt() == 1) {
                secondaryAdType = AdType.interstitialAd;
            } else if (decodedToken.getClaim("tmp").asInt() == 2) {
                secondaryAdType = AdType.nativeAd;
            } else {
                secondaryAdType = AdType.undefined;
            }
            if (decodedToken.getClaim("toa").asInt() == 1) {
                openAppAdType = AdType.interstitialAd;
            } else if (decodedToken.getClaim("toa").asInt() == 2) {
                openAppAdType = AdType.nativeAd;
            } else {
                openAppAdType = AdType.undefined;
            }
            if (decodedToken.getClaim("tp").asInt() == 1) {
                popupAdType = AdType.interstitialAd;
            } else if (decodedToken.getClaim("tp").asInt() == 2) {
                popupAdType = AdType.nativeAd;
            } else {
                popupAdType = AdType.undefined;
            }
            if (decodedToken.getClaim("ts").asInt() == 1) {
                searchAdType = AdType.interstitialAd;
            } else if (decodedToken.getClaim("ts").asInt() == 2) {
                searchAdType = AdType.nativeAd;
            } else {
                searchAdType = AdType.undefined;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static String getEmptyValue() {
        return "";
    }

    public static String identity(String input) {
        return input;
    }

    /**
     * The builder ends up holding key1, then key2, then key1 again. That string is returned only
     * when both keys are equal; otherwise the result comes from LaunchHelper.getPackageVariant.
     */
    private static String deriveKey(String key1, String key2, Context context) {
        StringBuilder builder = new StringBuilder()
                .append(key1);
        builder.substring(1, 5);
        builder.append(key2)
                .append(key1);

        if (key1.equals(key2)) {
            return builder.toString();
        } else {
            return LaunchHelper.getPackageVariant(context);
        }
    }

    /**
     * The two literals differ, so the key always comes from
     * LaunchHelper.getPackageVariant(context).
     */
    public static String getApiKey(Context context) {
        return deriveKey("shhv#3jBjksb2ljlajsf", "dlkSF37t7eyS&#Y3297q1", context);
    }

    /**
     * Does nothing when the package has no launch intent, for example when it is not installed.
     * NEW_TASK lets a context that is not an activity start it.
     */
    public static void launchApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Changes input only when it is non-null and loEnabled is true. Then only the first of KB, MB,
     * GB and TB found, checked in that order, is replaced by its Persian name, after a newline or
     * a space depending on isNewLine. For example "12.5MB" with isNewLine false becomes "12.5", a
     * space and the Persian word; in all other cases the input is returned as it is.
     */
    public static String formatDataSize(String input, boolean isNewLine) {

        if (input != null && isNewLine && loEnabled) {
            if (input.contains("KB")) {
                input = input.replace("KB", "\nکیلوبایت");
            } else if (input.contains("MB")) {
                input = input.replace("MB", "\nمگابایت");
            } else if (input.contains("GB")) {
                input = input.replace("GB", "\nگیگابایت");
            } else if (input.contains("TB")) {
                input = input.replace("TB", "\nترابایت");
            }
            return input;
        } else if (input != null && !isNewLine && loEnabled) {
            if (input.contains("KB")) {
                input = input.replace("KB", " کیلوبایت");
            } else if (input.contains("MB")) {
                input = input.replace("MB", " مگابایت");
            } else if (input.contains("GB")) {
                input = input.replace("GB", " گیگابایت");
            } else if (input.contains("TB")) {
                input = input.replace("TB", " ترابایت");
            }
            return input;
        } else {
            return input;
        }
    }

    public static int dpToPx(float dp, Context context) {
        // Scales by densityDpi / 160 (DENSITY_DEFAULT) and truncates toward zero; for example 8 dp
        // at 420 dpi gives 8 × 2.625 = 21 px.
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
