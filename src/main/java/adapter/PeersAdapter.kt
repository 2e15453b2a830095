/*
 * A RecyclerView adapter over the device list given at construction. Each row gets its own view
 * binding, and each bind fills both texts and sets a new click handler. Of the constructor's
 * arguments, only the list and the click listener are stored.
 */
package adapter

import android.app.Activity
import android.content.Context
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.datashare.databinding.PeerAdapterBinding

/**
 * Lists the Wi-Fi Direct peers found, with name and address; Connect hands the peer to the click
 * listener.
 */
class PeersAdapter(
    private val peers: List<WifiP2pDevice>,
    context: Context,
    manager: WifiP2pManager,
    channel: WifiP2pManager.Channel,
    connectionInfoListener: WifiP2pManager.ConnectionInfoListener,
    private val onDeviceClickListener: OnDeviceClickListener,
    activity: Activity
) : RecyclerView.Adapter<PeersAdapter.PeerViewHolder>() {

    interface OnDeviceClickListener {
        fun connectToDevice(data: WifiP2pDevice)
    }

    inner class PeerViewHolder(val binding: PeerAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeerViewHolder {
        val binding = PeerAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PeerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PeerViewHolder, position: Int) {
        val device = peers[position]
        holder.binding.textDeviceName.text = device.deviceName
        holder.binding.textMacAddress.text = device.deviceAddress
        // The handler is set again on every bind, so a recycled row reports the device it now
        // shows, not the one it was created for.
        holder.binding.btnConnect.setOnClickListener {
            onDeviceClickListener.connectToDevice(device)
        }
    }

    /**
     * The row count follows the list's current size.
     */
    override fun getItemCount() = peers.size
}
