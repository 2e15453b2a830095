/*
 * Persists transfer-related settings in a SharedPreferences instance and exposes each one as an
 * observable TextLiveData. Setters write strings or booleans under fixed keys with apply(), which
 * updates memory at once and writes to disk in the background. Each getter property has a custom
 * get(), so every access builds a new TextLiveData for its key. The reader picks the
 * SharedPreferences getter from the runtime type of the default value, so each getter's default
 * must match the type its setter stores.
 */
package app.prefs

import android.content.SharedPreferences
import livedata.TextLiveData

class PreferenceStore(pref: SharedPreferences) {

    private val preferences: SharedPreferences = pref

    /**
     * These strings are the stored key names, shared by setters and getters; renaming one leaves
     * values saved under the old name unreachable, and their exact spelling and case must be kept.
     */
    private var permissionKey = "permission"
    private var userConsentKey = "user_consent"
    private var userTypeKey = "user_type"
    private var sendingFilesKey = "sending_files"
    private var imagesKey = "images"
    private var videoKey = "Video"
    private var audioKey = "Audio"
    private var documentKey = "Document"
    private var appsKey = "Apps"
    private var fileSendSuccessKey = "file_send_success"
    private var receiveFilesKey = "ReceiveFiles"
    private var totalReceiveFilesKey = "TotalReceiveFiles"
    private var selectedLanguageKey = "SelectedLanguage"
    private var isLanguageSelectionKey = "isLanguageSelection"
    private var selectedPositionCheckBoxKey = "selectedPositionCheckBox"

    // ---------------------------- Setter ----------------------------
    fun setFileSendSuccess(keyWord: String) {
        // Each setter opens its own editor and applies a single change, so two setter calls are
        // two separate commits.
        preferences.edit()?.putString(fileSendSuccessKey, keyWord)?.apply()
    }

    fun setReceiveFiles(keyWord: String) {
        preferences.edit()?.putString(receiveFilesKey, keyWord)?.apply()
    }

    fun setSendingFiles(keyWord: String) {
        preferences.edit()?.putString(sendingFilesKey, keyWord)?.apply()
    }

    fun setTotalReceiveFiles(keyWord: String) {
        preferences.edit()?.putString(totalReceiveFilesKey, keyWord)?.apply()
    }

    fun setApps(keyWord: String) {
        preferences.edit()?.putString(appsKey, keyWord)?.apply()
    }

    fun setAudio(keyWord: String) {
        preferences.edit()?.putString(audioKey, keyWord)?.apply()
    }

    fun setDocument(keyWord: String) {
        preferences.edit()?.putString(documentKey, keyWord)?.apply()
    }

    fun setImages(keyWord: String) {
        preferences.edit()?.putString(imagesKey, keyWord)?.apply()
    }

    fun setVideo(keyWord: String) {
        preferences.edit()?.putString(videoKey, keyWord)?.apply()
    }

    fun setSelectedLanguage(keyWord: String) {
        preferences.edit()?.putString(selectedLanguageKey, keyWord)?.apply()
    }

    /**
     * Stored as a boolean; reading this key through a string getter would throw a
     * ClassCastException, which is why the userConsent getter passes false rather than a string
     * default.
     */
    fun setUserConsent(z: Boolean) {
        preferences.edit()?.putBoolean(userConsentKey, z)?.apply()
    }
    fun setPermission(z: Boolean) {
        preferences.edit()?.putBoolean(permissionKey, z)?.apply()
    }
    // ---------------------------- Getter ----------------------------
    val fileSendSuccess
        get() = preferenceLiveData(
            fileSendSuccessKey,
            ""
        )
    /**
     * The count is kept as a string; until setTotalReceiveFiles runs, observers see "1", not an
     * empty string.
     */
    val totalReceiveFiles
        get() = preferenceLiveData(
            totalReceiveFilesKey,
            "1"
        )
    val receiveFiles
        get() = preferenceLiveData(
            receiveFilesKey,
            "1"
        )
    val sendingFiles
        get() = preferenceLiveData(
            sendingFilesKey,
            "1"
        )
    val apps
        get() = preferenceLiveData(
            appsKey,
            ""
        )
    val audio
        get() = preferenceLiveData(
            audioKey,
            ""
        )
    val document
        get() = preferenceLiveData(
            documentKey,
            ""
        )
    val images
        get() = preferenceLiveData(
            imagesKey,
            ""
        )
    val video
        get() = preferenceLiveData(
            videoKey,
            ""
        )
    /**
     * Until setSelectedLanguage is called, observers get "en".
     */
    val selectedLanguage
        get() = preferenceLiveData(
            selectedLanguageKey,
            "en"
        )
    val userConsent
        get() = preferenceLiveData(
            userConsentKey,
            false
        )
    val permission
        get() = preferenceLiveData(
            permissionKey,
            false
        )

    // Reads the stored value with the getter that matches the type of the default value
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> preferenceLiveData(prefKey: String, defaultValue: T): TextLiveData<T> {
        // Captures the preferences in a local so the anonymous subclass reads from the same
        // instance it was constructed with.
        val prefs = preferences
        return object : TextLiveData<T>(prefs, prefKey, defaultValue) {
            /**
             * The branch is chosen from the getter's defaultValue, not from defValue; for example,
             * userConsent passes false, so the Boolean branch calls getBoolean(key, false). A
             * default of an unlisted type, such as a Double, throws IllegalArgumentException on
             * the first read.
             */
            override fun readValue(key: String, defValue: T): T = when (defaultValue) {
                is String -> prefs.getString(key, defaultValue) as T
                is Int -> prefs.getInt(key, defaultValue) as T
                is Long -> prefs.getLong(key, defaultValue) as T
                is Boolean -> prefs.getBoolean(key, defaultValue) as T
                is Float -> prefs.getFloat(key, defaultValue) as T
                is Set<*> -> prefs.getStringSet(key, defaultValue as Set<String>) as T
                is MutableSet<*> -> prefs.getStringSet(key, defaultValue as MutableSet<String>) as T
                else -> throw IllegalArgumentException("generic type not handled")
            }
        }
    }
}
