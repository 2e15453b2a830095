package livedata

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * The value stored under one preference key, as LiveData: it holds the stored value from creation
 * on, and observers get it again whenever the preference changes.
 */
abstract class TextLiveData<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T
) : LiveData<T>() {

    private val changeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
            if (changedKey == key) {
                value = readValue(key, defaultValue)
            }
        }

    init {
        value = readValue(key, defaultValue)
    }

    abstract fun readValue(key: String, defValue: T): T

    override fun onActive() {
        super.onActive()
        value = readValue(key, defaultValue)
        preferences.registerOnSharedPreferenceChangeListener(changeListener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(changeListener)
        super.onInactive()
    }
}
