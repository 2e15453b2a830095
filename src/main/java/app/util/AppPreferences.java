/*
 * Stores and reads app settings in the private "Preferences" shared-preferences file: login
 * credentials, counters, policy flags, topic flags and a pending download record. Instance methods
 * use a static prefs handle that the constructor sets, so an instance must be built before any of
 * them runs, and each new instance replaces the handle for all others. The static server-id
 * methods open the same file through the application object, so they work without an instance.
 * Writes use apply, which saves in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvalia.app.Application;

public class AppPreferences {
    private static SharedPreferences prefs;
    /**
     * These four key names equal the literal keys written by saveLeaveForDownload, so callers can
     * read that record back through getLong, getString and getInt.
     */
    public static String applicationIdKey = "leaveForDownloadFromUnknownSource_applicationId";
    public static String packageNameKey = "leaveForDownloadFromUnknownSource_packageName";
    public static String versionCodeKey = "leaveForDownloadFromUnknownSource_versionCode";
    public static String titleKey = "leaveForDownloadFromUnknownSource_title";

    /**
     * Returns 1 when no server id has been saved yet.
     */
    public static int getServerId() {
        return Application.getInstance().getSharedPreferences("Preferences", Context.MODE_PRIVATE).getInt("ourServerId", 1);
    }

    public static void setServerId(int integer) {
        Application.getInstance().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit().putInt("ourServerId", integer).apply();
    }

    /**
     * Only the flag and the stored token are reset; the id, package name, version code, title and
     * "lo" values stay in the file.
     */
    public void clearLeaveForDownload() {
        prefs.edit().putBoolean("leaveForDownloadFromUnknownSource", false).remove("token").apply();
    }

    /**
     * The count starts from the getter's default of 1, so the first call stores 2.
     */
    public void incrementOpenAppCount() {
        prefs.edit().putInt("openAppCount", getOpenAppCount() + 1).apply();
    }

    public void incrementRedirectCount() {
        prefs.edit().putInt("redirectCount", getRedirectCount() + 1).apply();
    }

    public void incrementSearchCount() {
        prefs.edit().putInt("searchCount", getSearchCount() + 1).apply();
    }

    public boolean isLeaveForDownload() {
        return prefs.getBoolean("leaveForDownloadFromUnknownSource", false);
    }

    public boolean isPolicyUpdated() {
        return prefs.getBoolean("PolicyUpdate_28_2_2020", false);
    }

    public void subscribeTopic(String topic) {
        prefs.edit().putBoolean("topic_" + topic, true).apply();
    }

    public AppPreferences(Context context) {
        // Assigns the shared static field, so every existing instance now reads the file opened
        // through this context.
        prefs = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    public boolean isPolicyUpdateAsked() {
        return prefs.getBoolean("PolicyUpdate_28_2_2020_asked", false);
    }

    public boolean getFlag(String key, boolean defaultInt) {
        return prefs.getBoolean(key, defaultInt);
    }

    public int getInt(String key, int defaultInt) {
        return prefs.getInt(key, defaultInt);
    }

    public long getLong(String key, long defaultInt) {
        return prefs.getLong(key, defaultInt);
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    /**
     * Returns 0 on the first call and stores 1, so each call returns the stored value and advances
     * it by one.
     */
    public int nextNotificationId() {
        int currentId = prefs.getInt("notificationId", 0);
        prefs.edit().putInt("notificationId", currentId + 1).apply();
        return currentId;
    }

    public int getOpenAppCount() {
        return prefs.getInt("openAppCount", 1);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public int getRedirectCount() {
        return prefs.getInt("redirectCount", 1);
    }

    public int getSearchCount() {
        return prefs.getInt("searchCount", 1);
    }

    public String getString(String key, String defaultInt) {
        return prefs.getString(key, defaultInt);
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    /**
     * Reads the flag written by subscribeTopic; a topic "news" maps to the key "topic_news".
     */
    public boolean isTopicSubscribed(String topic) {
        return prefs.getBoolean("topic_" + topic, false);
    }

    public boolean isRegistered() {
        return prefs.getBoolean("registered", false);
    }

    public void setPolicyUpdateAsked() {
        prefs.edit().putBoolean("PolicyUpdate_28_2_2020_asked", true).apply();
    }

    /**
     * All four values go out in one editor apply, so registered and guest are set together with
     * the credentials.
     */
    public void saveCredentials(String username, String password) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("username", username);
        edit.putString("password", password);
        edit.putBoolean("registered", true);
        edit.putBoolean("guest", true);
        edit.apply();
    }

    /**
     * Also copies the current authorization header and lo flag from TokenConfig, storing them
     * beside the download record until clearLeaveForDownload removes the token.
     */
    public void saveLeaveForDownload(long applicationId, String packageName, int versionCode, String title) {
        prefs.edit().putBoolean("leaveForDownloadFromUnknownSource", true)
                .putLong("leaveForDownloadFromUnknownSource_applicationId", applicationId)
                .putString("leaveForDownloadFromUnknownSource_packageName", packageName)
                .putInt("leaveForDownloadFromUnknownSource_versionCode", versionCode)
                .putString("leaveForDownloadFromUnknownSource_title", title)
                .putString("token", TokenConfig.authorizationHeader)
                .putBoolean("lo", TokenConfig.loEnabled)
                .apply();
    }

    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public void setPolicyUpdated() {
        prefs.edit().putBoolean("PolicyUpdate_28_2_2020", true).apply();
    }
}
