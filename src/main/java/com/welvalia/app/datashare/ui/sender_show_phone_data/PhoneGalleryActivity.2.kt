/*
 * Shows a grid of one category of local items (images, videos, documents, audios or installed
 * apps), chosen by the "data_type" extra, and lets the user add items to or remove them from a
 * shared send queue in ConnectionHolder. The grid adapter's selection callbacks turn each item's
 * path into a content URI. That URI is appended, with a display name and a byte size, to three
 * parallel lists (uris, fileNames, fileSizes), which must stay index-aligned. A select-all button
 * toggles between selecting and deselecting every item of the category, steered by the
 * canSelectAll flag and covered by a modal waiting dialog. A Wi-Fi Direct receiver is registered
 * in onCreate and unregistered in onDestroy; once it reports a device address, the filters are
 * reset and the activity hands over to the main screen.
 */
package com.welvalia.app.datashare.ui.sender_show_phone_data

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toDrawable
import androidx.recyclerview.widget.GridLayoutManager
import com.welvalia.app.R
import com.welvalia.app.datashare.ui.main_screen.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.datashare.databinding.GalleryViewBinding
import app.datashare.adapter.SelectionAdapter
import app.datashare.wifi.AppHelper
import app.datashare.wifi.DeviceAddressCallback
import app.datashare.wifi.WifiDirectConnector
import app.datashare.wifi.WifiP2pUtils
import transfer.ConnectionHolder
import model.AppItem
import model.FileItem
import listener.ItemSelectionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PhoneGalleryActivity : PhoneGalleryBaseActivity(),ItemSelectionListener,
    DeviceAddressCallback {

    /**
     * Supplies one LiveData label and one filter setter per category; viewModels() creates it
     * lazily on first access.
     */
    val viewModel: PhoneGalleryViewModel by viewModels()
    lateinit var binding: GalleryViewBinding
    /**
     * Non-cancelable waiting dialog built by showWaitingDialog during onCreate. The select-all
     * handlers show it and dismiss it at the end of their coroutine, so it must exist before any
     * of them can run.
     */
    lateinit var dialogue: Dialog
    /**
     * Replaced by a new instance on every setupGrid call, which redraws the grid with the current
     * selection.
     */
    var adapter: SelectionAdapter? = null
    /**
     * Kept so that onDestroy can unregister the same instance registered in onCreate.
     */
    private var wifiReceiver: WifiDirectConnector? = null
    /**
     * The latest select-all coroutine. Each toggle cancels the previous one before launching its
     * own, so only one bulk loop is in flight per click sequence.
     */
    private var job: Job? = null

    lateinit var wifiP2pManager: WifiP2pManager
    lateinit var wifiP2pChannel: WifiP2pManager.Channel
    /**
     * True means the next select-all click selects every item of the category; false means it
     * deselects them. The *Changed observers also set it to false when the view model reports the
     * category label.
     */
    var canSelectAll=true

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is created already in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)


        binding = GalleryViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tv.text = resources?.getString(R.string.select_all) ?: ""
        binding.tvType.text = resources?.getString(R.string.select_data) ?: ""

        // The dialog must be built here, before the select-all listeners wired below can fire.
        showWaitingDialog(this)

        binding.imgBack.setOnClickListener{
            onBackClick(it)
        }
        // A missing extra becomes the string "null", which matches no branch, so the grid stays
        // empty and select-all gets no listener.
        val dataType = intent?.getStringExtra("data_type").toString()
        // Every branch follows the same steps: set the title, fill the grid from
        // ConnectionHolder's current list, observe that category's label, and wire select-all to
        // the matching handler.
        when (dataType) {
            "image" -> {
                binding.tvType.text = getString(R.string.images)
                setupGrid(ConnectionHolder.imageFiles.value, null, "image")
                viewModel.imagesData().observe(this) {
                    onImagesChanged(it)
                }
                binding.checkSelectAll.setOnClickListener {
                    onImagesSelectClick(it)
                }
            }

            "videos" -> {
                binding.tvType.text = getString(R.string.videos)
                setupGrid(ConnectionHolder.videoFiles.value, null, "videos")
                viewModel.videosData().observe(this) {
                    onVideosChanged(it)
                }
                binding.checkSelectAll.setOnClickListener {
                    onVideosSelectClick(it)
                }
            }

            "doc" -> {
                binding.tvType.text = getString(R.string.documents)
                setupGrid(ConnectionHolder.documentFiles.value, null, "doc")
                viewModel.documentsData().observe(this) {
                    onDocumentsChanged(it)
                }
                binding.checkSelectAll.setOnClickListener {
                    onDocumentsSelectClick(it)
                }
            }

            "apps" -> {
                binding.tvType.text = getString(R.string.installed_apps)
                // The app grid passes null files and an empty type string; the file grids pass
                // null apps.
                setupGrid(null, ConnectionHolder.appItems.value, "")
                viewModel.appsData().observe(this) {
                    onAppsChanged(it)
                }
                binding.checkSelectAll.setOnClickListener {
                    onAppsSelectClick(it)
                }
            }

            "audios" -> {
                binding.tvType.text = getString(R.string.audios)
                setupGrid(ConnectionHolder.audioFiles.value, null, "audios")
                viewModel.audiosData().observe(this) {
                    onAudiosChanged(it)
                }
                binding.checkSelectAll.setOnClickListener {
                    onAudiosSelectClick(it)
                }
            }
        }

        // The counter is written only when the queue already holds items; otherwise the layout's
        // own text stays.
        if (ConnectionHolder.uris.size > 0)
            binding.tvItemsCounter.text = ConnectionHolder.uris.size.toString() + " Files"

        // This activity serves as both context and DeviceAddressCallback, so the receiver reports
        // back through onDeviceAddress.
        wifiReceiver = WifiDirectConnector(wifiP2pManager, wifiP2pChannel, this,this)
        ContextCompat.registerReceiver(
            this,
            wifiReceiver,
            AppHelper.createWifiDirectIntentFilter(),
            ContextCompat.RECEIVER_EXPORTED
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(wifiReceiver)
    }

    override fun onAppOpened(fileItem: AppItem) {
       showItemSheet(fileItem)
    }

    override fun onFileOpened(fileItem: FileItem) {
        showFileSheet(fileItem)
    }

    /**
     * The path becomes a file Uri and then a File again before FileProvider maps it to a content
     * URI. Duplicates are found by equality of that URI: selecting the same photo twice adds one
     * entry and shows "Item Already Added" the second time. If the file does not exist, nothing is
     * added and the counter is not refreshed.
     */
    override fun onFileSelected(fileItem: FileItem) {
        val mediaUri = Uri.fromFile(File(fileItem.path))
        val file = File(fileItem.path)

        if (file.exists()) {

            val fileSize = file.length()
            val fileName = file.name

                if (ConnectionHolder.uris.contains(
                        FileProvider.getUriForFile(
                            this,
                            "com.welvalia.app.fileProvider",
                            File(mediaUri.path)
                        ))) {
                    AppHelper.showToast(this, "Item Already Added")
                } else {
                    // An empty path adds nothing, even though the counter is still refreshed
                    // below.
                    if (fileItem.path.isNotEmpty()) {
                        ConnectionHolder.uris.add(FileProvider.getUriForFile(
                            this,
                            "com.welvalia.app.fileProvider",
                            File(mediaUri.path)
                        ))

                        // Grid files store the bare file name.
                        ConnectionHolder.fileNames.add(fileName)
                        // Appended last, so URI, name and size share one index in all three lists.
                        ConnectionHolder.fileSizes.add(fileSize)
                    }
                }


            // Refreshed on both the added and the duplicate path.
            binding.tvItemsCounter.text =
                ConnectionHolder.uris.size.toString() + " Files"
        }
    }

    override fun onFileDeselected(fileItem: FileItem) {
        removeSelection(fileItem.path)
    }

    /**
     * The name and size at the file's URI index are removed with it, so the three lists stay in
     * step. A file that is not selected is ignored.
     */
    private fun removeSelection(path: String) {
        // The same path-to-content-URI conversion as in the add paths, so one path always maps to
        // the same URI. Example: with uris [a, b, c], deselecting b removes index 1 from all three
        // lists, leaving [a, c].
        val index = ConnectionHolder.uris.indexOf(FileProvider.getUriForFile(this, "com.welvalia.app.fileProvider", File(path)))
        if (index >= 0) {
            ConnectionHolder.uris.removeAt(index)
            ConnectionHolder.fileNames.removeAt(index)
            ConnectionHolder.fileSizes.removeAt(index)
        }
        binding.tvItemsCounter.text = ConnectionHolder.uris.size.toString() + " Files"
    }

    /**
     * Works like onFileSelected, except that the name is built from the item's name plus
     * AppHelper.getFileExtension of its path. Also, the size is read before the existence check;
     * java.io.File.length returns 0 for a missing file.
     */
    override fun onAppSelected(fileItem: AppItem) {
        val mediaUri = Uri.fromFile(File(fileItem.path))
        val file = File(fileItem.path)
        val fileSize = file.length()
        if (file.exists()) {

                if (ConnectionHolder.uris.contains(FileProvider.getUriForFile(
                        this,
                        "com.welvalia.app.fileProvider",
                        File(mediaUri.path)
                    ))) {
                    AppHelper.showToast(this, "Item Already Added")
                } else {
                    if (fileItem.path.isNotEmpty()) {
                        ConnectionHolder.uris.add(FileProvider.getUriForFile(
                            this,
                            "com.welvalia.app.fileProvider",
                            File(mediaUri.path)
                        ))
                        ConnectionHolder.fileNames.add(fileItem.name+ AppHelper.getFileExtension(fileItem.path))
                        ConnectionHolder.fileSizes.add(fileSize)
                    }
                }

            binding.tvItemsCounter.text =
                ConnectionHolder.uris.size.toString() + " Files"
        }
    }

    override fun onAppDeselected(fileItem: AppItem) {
        removeSelection(fileItem.path)
    }

    /**
     * Clears Wi-Fi P2P groups, empties all five category filters and resets the view model, then
     * opens MainActivity and finishes this one. NullPointerException and
     * ArrayIndexOutOfBoundsException thrown during that work are printed and swallowed so that the
     * navigation still happens; other exceptions propagate.
     */
    override fun onDeviceAddress(address: String) {

        try {
            WifiP2pUtils.clearGroups(wifiP2pManager, wifiP2pChannel, this)

                viewModel.setAppsFilter("")
                viewModel.setDocumentsFilter("")
                viewModel.setAudiosFilter("")
                viewModel.setVideosFilter("")
                viewModel.setImagesFilter("")
                viewModel.reset()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Only a value equal to the audio label switches the checkbox to checked and makes the next
     * click deselect; any other value leaves the state as it is.
     */
    private fun onAudiosChanged(it: String?) {
        if (it == getString(R.string.audios)) {
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
            canSelectAll=false
        }

    }

    /**
     * The flag and the icon flip at once, while the bulk loop runs later in the coroutine.
     * Example: with 10 audios of which 3 are already queued, selecting all adds 7 entries and
     * shows 3 "Item Already Added" toasts.
     */
    private fun onAudiosSelectClick(it: View) {

        if(canSelectAll){
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            // Launched on IO, but the whole body switches to Main, because it updates views and
            // the shared lists.
            job = CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    ConnectionHolder.audioFiles.value?.forEach { onFileSelected(it) }
                    setupGrid(ConnectionHolder.audioFiles.value, null, "audios")
                    dialogue.dismiss()
                }
            }
            // Set before the coroutine runs, so a quick second click takes the deselect branch.
            canSelectAll=false

            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
        }else{
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                ConnectionHolder.audioFiles.value?.forEach { onFileDeselected(it) }
                // In this branch the flag returns to true only after the loop, although the icon
                // below changes immediately.
                canSelectAll=true
                setupGrid(ConnectionHolder.audioFiles.value, null, "audios")
                dialogue.dismiss()
            }
            binding.checkSelectAll.setImageResource(R.drawable.checkbox_unchecked)
        }

    }

    /**
     * Same rule as onAudiosChanged, matched against the video label.
     */
    private fun onVideosChanged(it: String?) {
        if (it == getString(R.string.videos)) {
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
            canSelectAll=false
        }
    }

    /**
     * Same toggle pattern as the audio handler, but it goes through onAppSelected and
     * onAppDeselected and rebuilds the grid with apps only.
     */
    private fun onAppsSelectClick(it: View) {

        if(canSelectAll) {
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                ConnectionHolder.appItems.value?.forEach { onAppSelected(it) }
                setupGrid(null, ConnectionHolder.appItems.value, "")
                dialogue.dismiss()
            }

            canSelectAll = false
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)

        }else{
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                ConnectionHolder.appItems.value?.forEach { onAppDeselected(it) }
                canSelectAll = true
                setupGrid(null, ConnectionHolder.appItems.value, "")
                dialogue.dismiss()
            }
            binding.checkSelectAll.setImageResource(R.drawable.checkbox_unchecked)
        }
    }

    /**
     * Same toggle pattern, with both coroutines launched directly on the Main dispatcher.
     */
    private fun onDocumentsSelectClick(it: View) {
        if(canSelectAll){
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                ConnectionHolder.documentFiles.value?.forEach { onFileSelected(it) }
                setupGrid(ConnectionHolder.documentFiles.value, null, "doc")
                dialogue.dismiss()
            }
            canSelectAll=false
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
        }else{
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                ConnectionHolder.documentFiles.value?.forEach { onFileDeselected(it) }
                canSelectAll=true
                setupGrid(ConnectionHolder.documentFiles.value, null, "doc")
                dialogue.dismiss()
            }
            binding.checkSelectAll.setImageResource(R.drawable.checkbox_unchecked)
        }

    }

    /**
     * The select branch runs on Main; the deselect branch launches on IO and switches to Main,
     * like the audio handler.
     */
    private fun onVideosSelectClick(it: View) {

        if(canSelectAll){
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                ConnectionHolder.videoFiles.value?.forEach { onFileSelected(it) }
                setupGrid(ConnectionHolder.videoFiles.value, null, "videos")
                dialogue.dismiss()
            }
            canSelectAll=false
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
        }
        else{
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    ConnectionHolder.videoFiles.value?.forEach { onFileDeselected(it) }
                    canSelectAll=true
                    setupGrid(ConnectionHolder.videoFiles.value, null, "videos")
                    dialogue.dismiss()
                }
            }
            binding.checkSelectAll.setImageResource(R.drawable.checkbox_unchecked)
        }
    }

    /**
     * Unlike the other handlers, the deselect branch shows the dialog without first checking
     * whether it is already showing.
     */
    private fun onImagesSelectClick(it: View) {
        if(canSelectAll){
            if (!dialogue.isShowing)
                dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                ConnectionHolder.imageFiles.value?.forEach { onFileSelected(it) }
                setupGrid(ConnectionHolder.imageFiles.value, null, "image")
                dialogue.dismiss()
            }
            canSelectAll=false
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
        }
        else{
            dialogue.show()
            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                ConnectionHolder.imageFiles.value?.forEach { onFileDeselected(it) }
                canSelectAll=true
                setupGrid(ConnectionHolder.imageFiles.value, null, "image")
                dialogue.dismiss()
            }
            binding.checkSelectAll.setImageResource(R.drawable.checkbox_unchecked)
        }
    }

    /**
     * The observers for images, apps and documents each compare against their own category label.
     */
    private fun onImagesChanged(it: String?) {
        if (it == getString(R.string.images)) {
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
            canSelectAll=false
        }
    }

    private fun onAppsChanged(it: String?) {
        if (it == getString(R.string.installed_apps)) {
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
            canSelectAll=false
        }
    }

    private fun onDocumentsChanged(it: String?) {
        if (it == getString(R.string.documents)) {
            binding.checkSelectAll.setImageResource(R.drawable.check_box_checked)
            canSelectAll=false
        }
    }

    /**
     * The transparent window background leaves only the waiting_dialogue layout visible. Since the
     * dialog is not cancelable, only the select-all coroutines close it.
     */
    private fun showWaitingDialog(context: Context) {

        dialogue = Dialog(context)
        dialogue.requestWindowFeature(Window.FEATURE_NO_TITLE)  //pour enlever le titre
        dialogue.setCancelable(false)

        val window = dialogue.window
        window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        dialogue.setContentView(R.layout.waiting_dialogue)
        val btnCancelDialogue = dialogue.findViewById<View>(R.id.btnCancel) as TextView

    }

    /**
     * In every call here exactly one of filesSelect and apps is non-null, and type is "image",
     * "videos", "doc", "audios" or "" for apps. The grid has three columns and scrolls vertically.
     */
    fun setupGrid(filesSelect: List<FileItem>?, apps: List<AppItem>?, type: String?) {
        adapter = SelectionAdapter(filesSelect, apps, type, this)
        binding.rvShowGalleryData.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.rvShowGalleryData.adapter = adapter
    }

    /**
     * Bottom sheet with an open-APK button and a send button. Send appends to the queue only when
     * ConnectionHolder.socket() is non-null and the APK file exists.
     */
    private fun showItemSheet(fileItem: AppItem) {
        val bottomSheet = BottomSheetDialog(this)
        bottomSheet.setContentView(R.layout.bottom_sheet)
        val btnView = bottomSheet.findViewById<Button>(R.id.btnView)
        btnView?.text=getString(R.string.openApk)
        val btnSend = bottomSheet.findViewById<Button>(R.id.btnSend)
        btnView?.setOnClickListener {
            viewModel.openFile(this, File(fileItem.path))
            bottomSheet.dismiss()
        }
        btnSend?.setOnClickListener {

            if (ConnectionHolder.socket()!=null) {
                val mediaUri = Uri.fromFile(File(fileItem.path))
                val file = File(fileItem.path)
                val fileSize = file.length()
                val fileName = file.name

                    if (file.exists()) {

                        // The URI, size and name are appended one after another, which keeps the
                        // three lists aligned even though the size goes in before the name.
                        ConnectionHolder.uris.add(
                            FileProvider.getUriForFile(
                                this,
                                "com.welvalia.app.fileProvider",
                                File(mediaUri.path)
                            )
                        )

                        ConnectionHolder.fileSizes.add(fileSize)

                        ConnectionHolder.fileNames
                            .add(fileItem.name + AppHelper.getFileExtension(fileItem.path))

                        // The counter update is posted through a coroutine that switches to Main
                        // before touching the view.
                        CoroutineScope(Dispatchers.Default).launch {
                            withContext(Dispatchers.Main) {
                                binding.tvItemsCounter.text =
                                    ConnectionHolder.uris.size.toString() + " Files"
                            }
                        }

                        AppHelper.showToast(this, "Sending Start")
                    } else {
                        AppHelper.showToast(this, getString(R.string.noConnectionFound))
                    }
                }
            bottomSheet.dismiss()
        }
        bottomSheet.show()
    }

    /**
     * The open-button label is chosen by path suffix, and the match is case-sensitive. For
     * example, "clip.mp4" gets openVideo, while "clip.MP4" falls through to openFile, and the
     * audio check matches only the upper-case ".OPUS".
     */
    private fun showFileSheet(fileItem: FileItem) {
        val bottomSheet = BottomSheetDialog(this)
        bottomSheet.setContentView(R.layout.bottom_sheet)
        val btnView = bottomSheet.findViewById<Button>(R.id.btnView)
        val btnSend = bottomSheet.findViewById<Button>(R.id.btnSend)
        val tvViewTitle = bottomSheet.findViewById<TextView>(R.id.tvViewTitle)
        // Stays empty if resources is null; otherwise it takes the view_file text and becomes the
        // sheet title.
        var titleBtnView: CharSequence? = ""
        btnView?.text = resources?.getText(R.string.view_file) ?: ""
        tvViewTitle?.let {
            resources?.getText(R.string.view_file)?.let {
                titleBtnView = it
            }
            it.text = titleBtnView
        }


        when {
            fileItem.path.endsWith(".jpg") || fileItem.path.endsWith(".png") || fileItem.path
                .endsWith(".jpeg") -> {
                btnView?.text = getString(R.string.openImage)
            }

            fileItem.path.endsWith(".mp4") || fileItem.path.endsWith(".mpg") || fileItem.path
                .endsWith(".mpeg") || fileItem.path.endsWith(".mpe") || fileItem.path
                .endsWith(".avi") -> {
                btnView?.text = getString(R.string.openVideo)
            }

            fileItem.path.endsWith(".OPUS") || fileItem.path.endsWith(".mp3") || fileItem.path
                .endsWith(".m4a") -> {
                btnView?.text = getString(R.string.openAudio)
            }

            else -> {
                btnView?.text = getString(R.string.openFile)
            }
        }
        btnView?.setOnClickListener {
            viewModel.openFile(this, File(fileItem.path))
            bottomSheet.dismiss()
        }
        btnSend?.setOnClickListener {

            // Same send flow as in showItemSheet: nothing happens without a socket, and the
            // noConnectionFound toast appears when the file does not exist.
            if (ConnectionHolder.socket()!=null) {
                val mediaUri = Uri.fromFile(File(fileItem.path))
                val file = File(fileItem.path)
                val fileSize = file.length()
                val fileName = file.name

                    if (file.exists()) {

                        ConnectionHolder.uris.add(
                            FileProvider.getUriForFile(
                                this,
                                "com.welvalia.app.fileProvider",
                                File(mediaUri.path)
                            )
                        )

                        ConnectionHolder.fileSizes.add(fileSize)


                        // The bare file name, matching what onFileSelected stores for grid files.
                        ConnectionHolder.fileNames.add(fileName)

                        CoroutineScope(Dispatchers.Default).launch {
                            withContext(Dispatchers.Main) {
                                binding.tvItemsCounter.text =
                                    ConnectionHolder.uris.size.toString() + " Files"
                            }
                        }
                        AppHelper.showToast(this, "Sending Start")

                    } else {
                        AppHelper.showToast(this, getString(R.string.noConnectionFound))
                    }
                }
            bottomSheet.dismiss()
        }
        bottomSheet.show()
    }

    /**
     * Only closes the screen; the queue in ConnectionHolder is left as it is.
     */
    private fun onBackClick(it: View) {
        finish()
    }
}
