package transfer

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.datashare.transfer.TransferConnection
import model.AppItem
import model.FileItem
import java.net.InetAddress
import java.net.Socket

/**
 * Process-wide state of one transfer, shared by the data-share screens: the group owner's address,
 * the files picked to send and the files and apps found on the device.
 */
object ConnectionHolder {

    private var groupOwnerAddress: InetAddress? = null
    private var connection: TransferConnection? = null
    private var socket: Socket? = null

    private var peersLiveData: MutableLiveData<Any>? = null
    private var groupLiveData: MutableLiveData<Any>? = null
    private var connectionLiveData: MutableLiveData<Any>? = null
    private var statusLiveData: MutableLiveData<Any>? = null
    private var infoLiveData: MutableLiveData<Any>? = null

    /** The files picked to send; one index names the same file in all three lists. */
    val uris = ArrayList<Uri>()
    val fileNames = ArrayList<String>()
    val fileSizes = ArrayList<Long>()

    /** The files and apps found on the device, by category. */
    val imageFiles: LiveData<List<FileItem>> = MutableLiveData()
    val videoFiles: LiveData<List<FileItem>> = MutableLiveData()
    val audioFiles: LiveData<List<FileItem>> = MutableLiveData()
    val documentFiles: LiveData<List<FileItem>> = MutableLiveData()
    val appItems: LiveData<List<AppItem>> = MutableLiveData()

    fun setGroupOwnerAddress(address: InetAddress?) {
        groupOwnerAddress = address
    }

    fun getGroupOwnerAddress(): InetAddress? = groupOwnerAddress

    fun getConnection(): TransferConnection? = connection

    fun socket(): Socket? = socket

    fun setPeersLiveData(liveData: MutableLiveData<Any>) {
        peersLiveData = liveData
    }

    fun setGroupLiveData(liveData: MutableLiveData<Any>) {
        groupLiveData = liveData
    }

    fun setConnectionLiveData(liveData: MutableLiveData<Any>) {
        connectionLiveData = liveData
    }

    fun setStatusLiveData(liveData: MutableLiveData<Any>) {
        statusLiveData = liveData
    }

    fun setInfoLiveData(liveData: MutableLiveData<Any>) {
        infoLiveData = liveData
    }
}
