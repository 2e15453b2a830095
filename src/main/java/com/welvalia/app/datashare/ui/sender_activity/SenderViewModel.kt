/*
 * Loads the sender's five category lists (apps, audio, documents, images, videos) off the main
 * thread and passes selection and filter strings to the repository. Each load method starts an IO
 * coroutine, asks the repository for its list, then sets it on the Activity's UI thread into the
 * matching ConnectionHolder LiveData, which the method has already returned. The setters hand
 * their string to one repository method each, unchanged.
 */
package com.welvalia.app.datashare.ui.sender_activity

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.AppItem
import model.FileItem
import repository.AppRepository
import transfer.ConnectionHolder

/**
 * Holds no list state itself: loaded lists live in ConnectionHolder and selections in the
 * repository.
 */
class SenderViewModel(private val repository: AppRepository) : ViewModel() {

    /**
     * Delegates entirely to the repository, whose clearSelections also resets the per-category
     * states set below.
     */
    fun resetTransfer() {
        repository.clearSelections()
    }

    /**
     * Returns the shared ConnectionHolder LiveData at once, and the list arrives later. Every caller
     * sees the same object, so a reload replaces the value for all observers.
     */
    fun loadApps(context: Activity): LiveData<List<AppItem>> {
        // A new scope is made on every call and is not tied to viewModelScope, so the load
        // outlives the ViewModel; two calls start two loads, and the one that finishes last sets
        // the value.
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.loadInstalledApps(context)
            // The cast succeeds only because ConnectionHolder backs this LiveData with a
            // MutableLiveData; setting value directly must happen on the main thread, hence
            // runOnUiThread.
            context.runOnUiThread { (ConnectionHolder.appItems as MutableLiveData).value = result }
        }

        return ConnectionHolder.appItems
    }
    /**
     * Until this load finishes, observers of the returned LiveData still see whatever audio list
     * was set before.
     */
    fun loadAudios(context: Activity): LiveData<List<FileItem>> {
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.loadAudios(context)
            context.runOnUiThread { (ConnectionHolder.audioFiles as MutableLiveData).value = result }
        }
        return ConnectionHolder.audioFiles
    }
    fun loadDocuments(context: Activity): LiveData<List<FileItem>> {
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.loadDocuments(context)
            context.runOnUiThread { (ConnectionHolder.documentFiles as MutableLiveData).value = result }
        }
        return ConnectionHolder.documentFiles
    }
    fun loadImages(context: Activity): LiveData<List<FileItem>> {
        CoroutineScope(Dispatchers.IO).launch {
            // Images come from loadRecentImages, while every other category calls the repository
            // method named after it.
            val result = repository.loadRecentImages(context)
            context.runOnUiThread { (ConnectionHolder.imageFiles as MutableLiveData).value = result }
        }
        return ConnectionHolder.imageFiles
    }
    fun loadVideos(context: Activity): LiveData<List<FileItem>> {
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.loadVideos(context)
            context.runOnUiThread { (ConnectionHolder.videoFiles as MutableLiveData).value = result }
        }
        return ConnectionHolder.videoFiles
    }

    fun setServerAddress(value: String) {
        repository.setTotalReceiveFiles(value)
    }
    fun setServerPort(value: String) {
        repository.setReceiveFiles(value)
    }
    fun setSessionKey(value: String) {
        repository.setSelectedLanguage(value)
    }
    fun setFileName(value: String) {
        repository.setSendingFiles(value)
    }
    fun setMessage(value: String) {
        repository.setImages(value)
    }

    // The per-category selection states, which clearSelections also resets.
    fun setImagesFilter(value: String) {
        repository.setImages(value)
    }
    fun setAudiosFilter(value: String) {
        repository.setAudio(value)
    }
    fun setVideosFilter(value: String) {
        repository.setVideo(value)
    }
    fun setDocsFilter(value: String) {
        repository.setDocument(value)
    }
    fun setAppsFilter(value: String) {
        repository.setApps(value)
    }


}
