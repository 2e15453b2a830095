/*
 * Exposes AppRepository's text LiveData states and setters to the gallery screen, and runs file
 * sending off the main thread. Most members are one-line pass-throughs that map UI-role names onto
 * repository fields with different names. The code below fixes that mapping, not the names, and
 * several getters and setters share one backing state.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import livedata.TextLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AppRepository
import java.io.File
import java.net.InetAddress

class PhoneGalleryViewModel(
    private val repository: AppRepository
) : ViewModel() {

    /**
     * Switches to Dispatchers.IO for the repository send and suspends the caller until it
     * finishes.
     */
    suspend fun sendFile(context : Context, activity: Activity, fileToSend: ArrayList<Uri>, sizes: ArrayList<Long>, fileNames: ArrayList<String>, address: InetAddress){
        return withContext(Dispatchers.IO) {
            repository.sendFiles(context = context,activity = activity,uris = fileToSend, sizes = sizes, names = fileNames, address = address)
        }
    }



    /**
     * Delegates clearing to the repository; this view model keeps no selection state of its own.
     */
    fun reset() {
        repository.clearSelections()
    }

    /**
     * Each UI state reads a differently named repository field: title reads the user email,
     * progress reads last sync, status reads sender address.
     */
    fun getTitleState(): TextLiveData<String> =
        repository.totalReceiveFilesState

    /**
     * Subtitle reads receiveFilesState and message reads sendingFilesState; the title getter above
     * reads totalReceiveFilesState.
     */
    fun getSubtitleState(): TextLiveData<String> =
        repository.receiveFilesState

    fun getMessageState(): TextLiveData<String> =
        repository.sendingFilesState

    /**
     * imagesState backs both this getter and imagesData, and setStatus writes it through
     * setImages.
     */
    fun getProgressState(): TextLiveData<String> =
        repository.imagesState

    /**
     * appsState backs both this getter and appsData.
     */
    fun getStatusState(): TextLiveData<String> =
        repository.appsState

    /**
     * The per-category selection states: the category's title once all its items are selected,
     * "" otherwise. clearSelections resets them all.
     */
    fun imagesData(): TextLiveData<String> = repository.imagesState

    fun videosData(): TextLiveData<String> = repository.videoState

    fun audiosData(): TextLiveData<String> = repository.audioState

    fun documentsData(): TextLiveData<String> = repository.documentState

    fun appsData(): TextLiveData<String> = repository.appsState

    fun setImagesFilter(value: String) = repository.setImages(value)

    fun setVideosFilter(value: String) = repository.setVideo(value)

    fun setAudiosFilter(value: String) = repository.setAudio(value)

    fun setDocumentsFilter(value: String) = repository.setDocument(value)

    fun setAppsFilter(value: String) = repository.setApps(value)

    fun openFile(context : Context, url : File){
        repository.openFile(context,url)
    }

    fun setTitle(value: String) =
        repository.setTotalReceiveFiles(value)

    fun setSubtitle(value: String) =
        repository.setReceiveFiles(value)

    /**
     * Writes through setSelectedLanguage, a field that none of the getters here returns.
     */
    fun setMessage(value: String) =
        repository.setSelectedLanguage(value)

    fun setProgress(value: String) =
        repository.setSendingFiles(value)

    /**
     * Status is stored through setImages, so setStatus("") (as the gallery activity calls it) also
     * sets the images category state to "".
     */
    fun setStatus(value: String) =
        repository.setImages(value)

}
