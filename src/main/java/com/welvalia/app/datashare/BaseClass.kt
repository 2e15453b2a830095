/*
 * Application subclass that, on each process start, builds an AppRepository from this context and
 * overwrites five of its stored values with empty strings, so every run begins from the same
 * stored state. It also sets a thread policy and a night mode that apply to the whole process.
 */
package com.welvalia.app.datashare

import android.app.Application
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleObserver
import di.AppRepositoryModule_ProvideSettingsFactory
import di.PreferenceModule_ProvideCacheStoreFactory
import di.PreferenceModule_ProvideSharedPreferencesFactory
import repository.AppRepository

class BaseClass : Application(),LifecycleObserver {
    lateinit var appRepository : AppRepository
    override fun onCreate() {
        super.onCreate()
        // Replaces the thread policy with one that lets network calls run on the main thread.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitNetwork().build());
        // force light mode for everything
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // reset stored values, through the repository the app's component provides
        appRepository = AppRepositoryModule_ProvideSettingsFactory.provideSettings(
            PreferenceModule_ProvideCacheStoreFactory.provideCacheStore(
                PreferenceModule_ProvideSharedPreferencesFactory.provideSharedPreferences(this)))
            appRepository.setSendingFiles("")
            appRepository.setReceiveFiles("")
            appRepository.setImages("")
            appRepository.setSelectedLanguage("")
            appRepository.setTotalReceiveFiles("")
    }




}
