/*
 * Helpers for installing other apps: they check whether a package is installed and at what
 * version, open its store page, and queue an authorized download through the DownloadManager held
 * by Application. enqueueDownload and findDownloadById report results as long values, where 0
 * means failure or not found and -100 means the file is already on disk. enqueueDownload relies on
 * TokenConfig.applyToken having set the authorization header.
 */
package app.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.welvalia.app.Application;

import java.io.File;
import java.util.List;

public class AppDownloadHelper {

    public enum InstallState {
        run, update, install;
    }

    /**
     * Scans only downloads that are still pending, running or paused. It returns the given ID if
     * it is among them, and 0 when it is not, when the cursor is empty or when the query throws.
     * Finished or failed downloads therefore also give 0.
     */
    public static long findDownloadById(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        // The status constants are bit flags, so OR-ing them selects all three states in one
        // query.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);

        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = Application
                .downloadManager
                .query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
                    if (cursor.getInt(id) == downloadId) {
                        return cursor.getInt(id);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Any installed version counts; only NameNotFoundException maps to false.
     */
    public static boolean isPackageInstalled(Activity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openStorePage(Activity activity, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> installedList = packageManager.queryIntentActivities(goToMarket, 0);

        boolean hasGOOGPlay = false;
        for (ResolveInfo resInfo : installedList) {
            String packageNameResInfo = resInfo.activityInfo.applicationInfo.packageName;
            if (packageNameResInfo.equals("com.android.vending")) {

                ComponentName name = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);

                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToMarket.setComponent(name);
                activity.startActivity(goToMarket);
                hasGOOGPlay = true;
                break;
            }
        }

        // Without the Play Store handler, the same details page is opened as a web URL by whatever
        // app handles ACTION_VIEW.
        if (!hasGOOGPlay) {
            Uri notInstalled = Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + packageName);

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    notInstalled);
            activity.startActivity(intent);

        }
    }

    /**
     * The target file name is fileName-versionCode.extension with the extension lower-cased; for
     * example ("app", 12, "APK") gives app-12.apk in the app's external files directory. Returns
     * the DownloadManager ID, -100 if that file already exists, or 0 if any step throws.
     */
    public static long enqueueDownload(String url, String fileName, String title, int versionCode, String fileExtension) {
        try {
            cleanExternalCache();
            File localFile = new File(Application.getInstance().getExternalFilesDir(null), fileName + "-" +
                    versionCode + "." + fileExtension.toLowerCase());

            // A directory with that name does not count as an existing download, so the request
            // still goes ahead.
            if (localFile.exists() && !localFile.isDirectory()) {
                return -100;
            }

            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // Sends the Bearer token set by TokenConfig.applyToken with the request.
            request.addRequestHeader("Authorization", TokenConfig.authorizationHeader);
            request.setTitle(title);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setDestinationInExternalFilesDir(Application.getInstance(), "",
                    fileName + "-" +
                            versionCode + "." + fileExtension.toLowerCase());
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            return Application.downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Compares the offered versionCode with the installed one. Higher gives update, equal or lower
     * gives run, and a missing package gives install; for example installed 5 and offered 7 gives
     * update.
     */
    public static InstallState checkInstallState(Activity activity, String packageName, int versionCode) {
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (versionCode > packageInfo.versionCode) {
                return InstallState.update;
            } else {
                return InstallState.run;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return InstallState.install;
        }
    }

    private static void cleanExternalCache() {
        // getExternalCacheDir() returns null when shared storage is unavailable, in which case the
        // listing is skipped.
        if (Application.getInstance().getExternalCacheDir() != null) {
            String extCachePath = Application.getInstance()
                    .getExternalCacheDir()
                    .getAbsolutePath();
            File file = new File(extCachePath);
            File[] files = file.listFiles();
            if (files != null) {
                // The cached files are listed but left in place.
                for (File tmpFile : files) {}
            }
        }
    }
}
