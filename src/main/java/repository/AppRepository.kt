/*
 * AppRepository sits between the screens and their data sources: preference-backed TextLiveData
 * values, MediaStore and PackageManager queries, a folder of received files, location settings
 * checks, and a socket sender. sendFiles streams the chosen files to a peer and, on success, calls
 * clearSelections. clearSelections resets the selection state shared through ConnectionHolder and
 * the category preference strings. The loaders each return fresh lists of FileItem or AppItem
 * built from content queries, and openFile hands a file to another app through a FileProvider URI.
 * The prefs instance is the only state that every caller shares.
 */
package repository

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.MediaStore.Images
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.prefs.PreferenceStore
import com.welvalia.app.R
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import livedata.TextLiveData
import transfer.ConnectionHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.AppItem
import model.FileItem
import app.datashare.wifi.AppHelper
import java.io.File
import java.io.IOException
import java.io.ObjectOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.ArrayList

/**
 * Wraps one PreferenceStore and reads the shared ConnectionHolder lists, so every instance built
 * on the same store sees the same values.
 */
class AppRepository(private val prefs: PreferenceStore) {

    //----- preferences LiveData -----
    val fileSendSuccessState: TextLiveData<String> get() = prefs.fileSendSuccess
    fun setFileSendSuccess(value: String) { prefs.setFileSendSuccess(value) }

    val totalReceiveFilesState: TextLiveData<String> get() = prefs.totalReceiveFiles
    fun setTotalReceiveFiles(value: String) { prefs.setTotalReceiveFiles(value) }

    val receiveFilesState: TextLiveData<String> get() = prefs.receiveFiles
    fun setReceiveFiles(value: String) { prefs.setReceiveFiles(value) }

    val selectedLanguageState: TextLiveData<String> get() = prefs.selectedLanguage
    fun setSelectedLanguage(value: String) { prefs.setSelectedLanguage(value) }

    val sendingFilesState: TextLiveData<String> get() = prefs.sendingFiles
    fun setSendingFiles(value: String) { prefs.setSendingFiles(value) }

    val imagesState: TextLiveData<String> get() = prefs.images
    fun setImages(value: String) { prefs.setImages(value) }

    val audioState: TextLiveData<String> get() = prefs.audio
    fun setAudio(value: String) { prefs.setAudio(value) }

    val videoState: TextLiveData<String> get() = prefs.video
    fun setVideo(value: String) { prefs.setVideo(value) }

    /**
     * The consent and permission flags are Boolean live values, unlike the string values above.
     */
    val userConsentState: TextLiveData<Boolean> get() = prefs.userConsent
    fun setUserConsent(value: Boolean) { prefs.setUserConsent(value) }

    val permissionState: TextLiveData<Boolean> get() = prefs.permission
    fun setPermission(value: Boolean) { prefs.setPermission(value) }

    val appsState: TextLiveData<String> get() = prefs.apps

    /**
     * The argument is passed to the store as it stands; clearSelections resets it to an empty
     * string after a successful send.
     */
    fun setApps(address: String) {
        prefs.setApps(address)
    }

    val documentState: TextLiveData<String> get() = prefs.document

    fun setDocument(address: String) {
        prefs.setDocument(address)
    }

    private var sortOrder: String = ""
    private var filterText: String = ""
    private var queryText: String = ""
    /**
     * Projection for phone rows in the contacts provider: contact id, display name and number, in
     * that order.
     */
    private val contactColumns = arrayOf(
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER
    )
    private var selectedItems = ArrayList<String>()

    /**
     * Infix and binds tighter than !=, so this tests whether the debuggable bit is set; the !!
     * throws if the package has no applicationInfo.
     */
    private fun isDebuggable(pInfo: PackageInfo): Boolean =
        pInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Same bit test as isDebuggable, for FLAG_SYSTEM; loadInstalledApps uses both to drop system
     * and debuggable packages.
     */
    private fun isSystemApp(pInfo: PackageInfo): Boolean =
        pInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM != 0

    /**
     * uris, sizes and names are parallel lists, one entry per file. The peer receives an int
     * count, then the names list, then the sizes list, then the raw bytes of every file back to
     * back with no separator, so it must split the bytes using sizes.
     */
    suspend fun sendFiles(
        context: Context, activity: Activity, uris: ArrayList<Uri>,
        sizes: ArrayList<Long>, names: ArrayList<String>, address: InetAddress?
    ) {
        // All socket and stream work runs on the IO dispatcher, and every preference update is
        // posted back through activity.runOnUiThread.
        withContext(Dispatchers.IO) {
            val socket = Socket()
            // count is the 1-based index of the file being sent. n keeps the result of the last
            // read, and the finally block treats n == -1 as success.
            var count = 1
            var n = 0
            val buffer = ByteArray(1024)
            try {
                // Binding to null picks an ephemeral local port. When address is null no connect
                // happens, and getOutputStream then throws, which lands in the not-connected
                // branch of the catch.
                socket.bind(null)
                address?.let { socket.connect(InetSocketAddress(it, 9693)) }
                if (socket.isConnected) {
                    socket.reuseAddress = true
                }
                val dataOutputStream = socket.getOutputStream()
                // The object stream writes its header on construction, so the peer has to read
                // everything, raw bytes included, through a matching object input stream.
                val objectOutputStream = ObjectOutputStream(dataOutputStream)
                objectOutputStream.writeInt(uris.size)
                objectOutputStream.writeObject(names)
                objectOutputStream.flush()
                objectOutputStream.writeObject(sizes)
                objectOutputStream.flush()
                if (uris.size > 0) {
                    for (i in 0 until uris.size) {
                        try {
                            if (i < uris.size) {
                                // A null stream from the resolver skips that file and leaves count
                                // unchanged, so the progress numbers only advance for files that
                                // opened.
                                context.contentResolver.openInputStream(uris[i])?.use { stream ->
                                    while ((stream.read(buffer).also { n = it }) != -1) {
                                        // A chunk is written only while the socket reports
                                        // connected; otherwise the IOException goes to the outer
                                        // catch and aborts the remaining files.
                                        if (socket.isConnected) objectOutputStream.write(buffer, 0, n) else throw IOException()
                                        objectOutputStream.flush()
                                        // Progress is written after every chunk, not once per
                                        // file. For example, while the second of three files
                                        // streams, observers keep seeing "2".
                                        prefs.setSendingFiles(count.toString())
                                    }
                                    // The index moves on only after the stream hits end of data,
                                    // which leaves n at -1 for that file.
                                    count++
                                }
                            } else Log.e("size", "sendFile: ")
                        } catch (e: ArrayIndexOutOfBoundsException) {
                            Log.e("index", "sendFile: " + e.message)
                        }
                    }
                }
                // Closing the object stream flushes it and closes the socket's output, and with it
                // the socket.
                objectOutputStream?.close()
                socket.close()
            } catch (e: IOException) {
                Log.e("e", "sendFile: " + e.message)
                if (socket.isConnected) {
                    activity.runOnUiThread {
                        val successFailed = context.getString(R.string.file_sending_failed)
                        prefs.setFileSendSuccess(successFailed)
                    }
                    e.printStackTrace()
                } else {
                    activity.runOnUiThread {
                        val successFailed = context.getString(R.string.connectionError)
                        prefs.setFileSendSuccess(successFailed)
                        count = 0
                    }
                    e.printStackTrace()
                }
                // A second close is attempted in case the failure came before the close calls in
                // the try; any error from it is ignored.
                try { socket.close() } catch (ignored: IOException) { }
            } finally {
                // Runs after both the normal path and the IOException path. A send only counts as
                // successful when the last read reached end of stream; with an empty uris list n
                // stays 0, so no success message appears.
                try {
                    if (n == -1) {
                        socket.close()
                        // Success shows a toast, clears every selection and stores the success
                        // string, all on the UI thread.
                        activity.runOnUiThread {
                            count = 0
                            val successFailed = context.getString(R.string.successFile)
                            AppHelper.showToast(context, successFailed)
                            clearSelections()
                            val successFull = context.getString(R.string.success)
                            prefs.setFileSendSuccess(successFull)
                        }
                    }

                } catch (e: Exception) {
                    // Any exception while closing or posting still clears the selections, so a
                    // failed wrap-up does not leave items marked as selected.
                    activity.runOnUiThread {
                        e.printStackTrace()
                        clearSelections()
                        count = 0
                    }
                }

            }
        }
    }

    /**
     * Resets all shared selection state: the three parallel send lists, the five category strings,
     * and the isSelected flag on every item of each ConnectionHolder list. Items are changed in
     * place, and each list is skipped when its value is null or empty.
     */
    fun clearSelections() {
        ConnectionHolder.uris.clear()
        ConnectionHolder.fileSizes.clear()
        ConnectionHolder.fileNames.clear()
        prefs.setImages("")
        prefs.setAudio("")
        prefs.setVideo("")
        prefs.setDocument("")
        prefs.setApps("")
        if (ConnectionHolder.imageFiles.value != null && ConnectionHolder.imageFiles.value!!.isNotEmpty()) {
            for (i in 0 until ConnectionHolder.imageFiles.value!!.size) {
                ConnectionHolder.imageFiles.value!![i].isSelected = false
            }
        }
        if (ConnectionHolder.documentFiles.value != null && ConnectionHolder.documentFiles.value!!.isNotEmpty()) {
            for (i in 0 until ConnectionHolder.documentFiles.value!!.size) {
                ConnectionHolder.documentFiles.value!![i].isSelected = false
            }
        }
        if (ConnectionHolder.audioFiles.value != null && ConnectionHolder.audioFiles.value!!.isNotEmpty()) {
            for (i in 0 until ConnectionHolder.audioFiles.value!!.size) {
                ConnectionHolder.audioFiles.value!![i].isSelected = false
            }
        }
        if (ConnectionHolder.videoFiles.value != null && ConnectionHolder.videoFiles.value!!.isNotEmpty()) {
            for (i in 0 until ConnectionHolder.videoFiles.value!!.size) {
                ConnectionHolder.videoFiles.value!![i].isSelected = false
            }
        }
        if (ConnectionHolder.appItems.value != null && ConnectionHolder.appItems.value!!.isNotEmpty()) {
            for (i in 0 until ConnectionHolder.appItems.value!!.size) {
                ConnectionHolder.appItems.value!![i].isSelected = false
            }
        }

    }

    /**
     * Queries the external audio collection and keeps only the first projected column, the DATA
     * path. Rows with a null path are dropped, and each item is built with an empty name and size
     * 0.
     */
    fun loadAudios(context: Context): MutableList<FileItem> {
        val files = mutableListOf<FileItem>()
        val audios: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val filter = arrayOf(
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE
        )
        context.contentResolver.query(audios, filter, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val path: String? = cursor.getString(0)
                if (path != null) {
                    files.add(FileItem(path, "", 0, false))
                }
            }
        }
        return files
    }

    /**
     * Builds a MIME type for each extension through MimeTypeMap, for example "pdf" to
     * "application/pdf". It then runs one Files query per type, so the result is grouped by
     * extension in the order of docExtensions.
     */
    fun loadDocuments(context: Context): MutableList<FileItem> {
        val docList = mutableListOf<FileItem>()
        val docExtensions: Array<String> = arrayOf(
            "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "pdf", "json", "zip", "rar",
            "apk"
        )
        // Holds up to 13 entries, so growing docExtensions past 13 needs this raised too.
        val docMimeType: Array<String?> = arrayOfNulls<String>(13);
        val docCount = docExtensions.size
        for (i in 0 until docCount) {
            // A type that MimeTypeMap does not know stays null in its slot, and the query for that
            // slot then fails inside the try below.
            val mime = MimeTypeMap.getSingleton()
            docMimeType[i] = mime.getMimeTypeFromExtension(docExtensions.get(i))
        }
        // From Q onward the volume name constant is used; older releases get the plain "external"
        // collection.
        val docCollector: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }
        for (i in 0 until docCount) {
            var cursor: Cursor? = null
            // Each query has its own try, so a failure for one type, including a null cursor
            // hitting the !!, is printed and the loop carries on with the next type.
            try {
                cursor = context.contentResolver.query(
                    docCollector,
                    null,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    arrayOf<String?>(docMimeType[i]),
                    null
                )
                val dataIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE)

                while (cursor.moveToNext()) {
                    // The name comes from TITLE and the path from DATA; the size is always left at
                    // 0 even though the SIZE index is looked up.
                    val fileItem = FileItem("", "", 0, false)
                    fileItem.name = cursor.getString(titleIndex)
                    fileItem.path = cursor.getString(dataIndex)
                    fileItem.size = 0
                    docList.add(fileItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }
        return docList
    }

    /**
     * Lists installed packages and keeps only those that are neither system nor debuggable. Each
     * kept package gives its label, icon, package name and public APK path.
     */
    fun loadInstalledApps(context: Context): ArrayList<AppItem> {
        val items = ArrayList<AppItem>()
        val list: List<PackageInfo> =
            context.packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
        for (packageInfo in list) {
            if (isSystemApp(packageInfo)) {
                // System application
            } else if (isDebuggable(packageInfo)) {
                // Debug application
            } else {
                val appName = packageInfo.applicationInfo!!.loadLabel(context.packageManager)
                    .toString()
                val icon = packageInfo.applicationInfo!!.loadIcon(context.packageManager)
                val packageName = packageInfo.applicationInfo!!.packageName
                val apkPath = packageInfo.applicationInfo!!.publicSourceDir
                // File.length() returns 0 for a path that is missing or unreadable, so such
                // packages are left out.
                val file = File(apkPath)
                val length = file.length()
                if (length > 0) {
                    val appItem = AppItem(appName, packageName, apkPath, icon, false)
                    items.add(appItem)
                }

            }
        }
        return items
    }

    /**
     * A cold flow: each collection lists the folder again and emits exactly one value. That value
     * is the file list, or null when the folder is missing, listFiles returns null, or the folder
     * is empty.
     */
    private val allFilesFlow = flow<List<File>?> {
        val directoryPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Smart Switch - Phone transfer"
        val imagesFolder = File(directoryPath)
        if (imagesFolder.exists()) {
            val filesList = imagesFolder.listFiles()
            if (filesList != null && filesList.isNotEmpty()) {
                emit(filesList.toList())
            } else emit(null)
        } else emit(null)
    }


    /**
     * Returns the same flow object each time; because it is cold, every collector triggers a fresh
     * listing.
     */
    fun getAllFilesFlow(): Flow<List<File>?> {
        return allFilesFlow
    }

    /**
     * Calls AppHelper.enableWifi before checking location settings. It then builds a single
     * request at the caller's priority and returns the settings-check Task unresolved, so the
     * caller must attach listeners to handle the result.
     */
    fun requestLocation(context: Context, priority: Int): Task<LocationSettingsResponse> {
        AppHelper.enableWifi(context)
        val locationRequest = LocationRequest.create()
        locationRequest.priority = priority
        val client: SettingsClient =
            LocationServices.getSettingsClient(context)
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
        return client.checkLocationSettings(builder.build())
    }

    /**
     * Unlike the other loaders, this one stores the row's _ID as the FileItem's first value, not a
     * file path. It keeps only rows with a non-null id and a size above 0.
     */
    fun loadImages(context: Context): MutableList<FileItem> {
        val files = mutableListOf<FileItem>()
        val images: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // The column names are taken from the Audio constants, which resolve to the shared media
        // column names. DURATION is only requested on Q and later.
        val filter =
            arrayOf(
                BaseColumns._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE
            ) + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(MediaStore.Audio.Media.DURATION) else emptyArray<String>()
        context.contentResolver.query(images, filter, null, null, null
        )?.use { cursor ->
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
            while (cursor.moveToNext()) {
                val id: String? = cursor.getString(0)
                val size = cursor.getInt(sizeColumn)
                if (id != null && size > 0) {
                    val image = FileItem(id, "", 0, false)
                    files.add(image)
                }
            }
        }
        return files
    }

    /**
     * Rows come newest first through the "datetaken DESC" sort. Only rows with a positive size and
     * a non-null DATA path are kept, and the path is stored.
     */
    fun loadRecentImages(context: Context): MutableList<FileItem> {
        val recentImages = mutableListOf<FileItem>()
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            Images.Media.EXTERNAL_CONTENT_URI
        }
        val projection =
            arrayOf(
                Images.Media.DATA,
                Images.Media.TITLE,
                Images.Media.SIZE,
                Images.Media.MIME_TYPE
            )
        // The sort string names the date-taken column directly rather than through a constant.
        val cursor = context.contentResolver.query(uri, projection, null, null, "datetaken DESC")
        cursor?.use {
            val columnSize: Int = cursor!!.getColumnIndexOrThrow(Images.Media.SIZE)
            val columnPath: Int = cursor.getColumnIndexOrThrow(Images.Media.DATA)
            val columnName: Int = cursor.getColumnIndexOrThrow(Images.Media.TITLE)
            val columnData: Int = cursor.getColumnIndexOrThrow(Images.Media.DATA)
            val columnSize1: Int = cursor.getColumnIndexOrThrow(Images.Media.SIZE)
            val columnMime: Int = cursor.getColumnIndexOrThrow(Images.Media.MIME_TYPE)
            while (cursor.moveToNext()) {
                val title: String? = cursor.getString(columnName)
                val columnValue: Int = cursor.getInt(columnSize1)
                val filePath: String? = cursor.getString(columnData)
                if (columnValue > 0 && filePath != null) {
                    val recentImage = FileItem(filePath, "", 0, false)
                    recentImages.add(recentImage)
                }
            }
        }
        return recentImages
    }

    /**
     * Returns the DATA path of every external video row that has one, with no size filter.
     */
    fun loadVideos(context: Context): MutableList<FileItem> {
        val files = mutableListOf<FileItem>()
        val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val filter: Array<String> = arrayOf(
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            BaseColumns._ID,
            MediaStore.Video.VideoColumns.DATE_MODIFIED
        )
        val cursor: Cursor? = context.contentResolver.query(
            videos,
            filter,
            null,
            null,
            null
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    val path: String = cursor.getString(0)
                    val video = FileItem(path, "", 0, false)
                    files.add(video)
                }
            }
            // The cursor is closed by hand here rather than with use, after the last row is read.
            cursor.close()
        }
        return files
    }

    /**
     * Opens a file in another app. It wraps the file in a content URI from the FileProvider whose
     * authority is the package name plus ".fileProvider"; that authority has to match the provider
     * entry, or getUriForFile throws.
     */
    fun openFile(context: Context, url: File) {
        try {
            val uri: Uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".fileProvider",
                url
            )
            val intent = Intent(Intent.ACTION_VIEW)
            // Setting flags replaces any existing ones, and the read grant is added afterwards so
            // the receiving app can open the content URI.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val url2: String = url.toString()
            if (url2.contains(".doc") || url2.contains(".docx")) {
                try {
                    intent.setDataAndType(uri, "application/msword")
                    context.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    // Only this branch and the last one catch a missing handler and show a toast;
                    // in the other branches a failed startActivity is caught by the outer block
                    // and printed.
                    AppHelper.showToast(context, "This file can't be seen since there isn't an app for it.")
                }
            } else if (url2.contains(".pdf")) {
                intent.setDataAndType(uri, "application/pdf")
                context.startActivity(intent)
            } else if (url2.contains(".ppt") || url2.contains(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
                context.startActivity(intent)
            } else if (url2.contains(".xls") || url2.contains(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel")
                context.startActivity(intent)
            } else if (url2.contains(".zip") || url2.contains(".rar")) {
                intent.setDataAndType(uri, if (url2.contains(".zip")) "application/zip" else "application/x-rar-compressed")
                context.startActivity(intent)
            } else if (url2.contains(".rtf")) {
                intent.setDataAndType(uri, "application/rtf")
                context.startActivity(intent)
            } else if (url2.contains(".wav") || url2.contains(".mp3") || url2.contains(".m4a") || url2.contains(
                    ".OPUS"
                )
            ) {
                // Every audio extension here is given the same "audio/x-wav" type; only ".OPUS" is
                // matched in upper case.
                intent.setDataAndType(uri, "audio/x-wav")
                context.startActivity(intent)
            } else if (url2.contains(".gif")) {
                intent.setDataAndType(uri, "image/gif")
                context.startActivity(intent)
            } else if (url2.contains(".jpg") || url2.contains(".jpeg") || url2.contains(".png")) {
                // PNG and JPEG files are both sent with the "image/jpeg" type.
                intent.setDataAndType(uri, "image/jpeg")
                context.startActivity(intent)
            } else if (url2.contains(".txt")) {
                intent.setDataAndType(uri, "text/plain")
                context.startActivity(intent)
            } else if (url2.contains(".3gp") || url2.contains(".mpg") || url2.contains(".mpeg") || url2.contains(
                    ".mpe"
                ) || url2.contains(".mp4") || url2.contains(".avi")
            ) {
                intent.setDataAndType(uri, "video/*")
                context.startActivity(intent)
            } else if (url2.contains(".apk")) {
                // APK files are handed to AppHelper.openApkFile instead of using the view intent
                // built above.
                AppHelper.openApkFile(context, url)
            } else if (url2.contains(".json")) {
                val path = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "/Smart Switch Fobi/contact.json"
                ).absolutePath
            } else {
                // Any other file is offered with a wildcard type, letting the system show whatever
                // handlers accept it.
                try {
                    intent.setDataAndType(uri, "*/*")
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppHelper.showToast(context, "File not supported")
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
