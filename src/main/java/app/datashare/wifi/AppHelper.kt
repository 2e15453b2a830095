/*
 * Static helpers for a Wi-Fi Direct file transfer: runtime permission requests and checks, Wi-Fi
 * and GPS state, file name and size formatting, window setup, a localized error dialog and opening
 * an APK with the system installer. Everything sits in a companion object, so callers use it
 * without an instance. The only shared state is the group-owner address and a ready flag, both
 * written from outside through their setters. The error dialog builds a localized context from the
 * view model's language, fills its texts from that context, and finishes the calling activity when
 * its button is pressed.
 */
package app.datashare.wifi

import android.annotation.TargetApi
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.datashare.transfer.TransferConnection
import com.welvalia.app.R
import com.welvalia.app.datashare.ui.send_files.SendFileViewModel
import java.io.File
import java.net.InetAddress
import java.util.Locale
import pub.devrel.easypermissions.EasyPermissions

class AppHelper {

    companion object {

        /**
         * Holds whatever the last setGroupOwnerAddress call stored, so getGroupOwnerAddress
         * returns null until it is set and again after null is passed in.
         */
        private var groupOwnerAddress: InetAddress? = null
        private var ready: Boolean = false

        // The runtime permissions a transfer needs: the Wi-Fi Direct peer and, before all-files
        // access (Android 11), reading the files to send.
        private val transferPermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        /**
         * Request code handed to ActivityCompat.requestPermissions; the activity's
         * permission-result callback receives this same number.
         */
        private const val TRANSFER_PERMISSIONS_REQUEST = 307

        fun logError(message: String) {
            Log.e("NewSmartSwitch", message)
        }

        fun applyStatusBarColor(activity: Activity) {
            val window = activity.window
            // The window paints the status bar only with this flag set, so the colour set on the
            // next line depends on it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(R.color.widget_color)
        }

        fun isWifiEnabled(context: Context): Boolean {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            return wifiManager.isWifiEnabled
        }

        /**
         * Values under 1024 come back as whole bytes. Larger values are scaled by a power of 1024
         * to one decimal place: 1536 gives "1.5 KB".
         */
        fun formatFileSize(octetsCount: Long): String {
            if (octetsCount < 1024) return "$octetsCount B"
            // The expression 63 minus the leading zeros is the index of the highest set bit, and
            // dividing by 10 counts the factors of 1024 that fit. For 1536 that is 63 - 53 = 10,
            // and 10 / 10 = 1.
            val z = (63 - java.lang.Long.numberOfLeadingZeros(octetsCount)) / 10
            // z is at least 1 here, so the blank at index 0 is never used, and Long.MAX_VALUE
            // reaches z = 6, which is 'E'. String.format uses the default locale, which
            // createLocalizedContext may have changed, so the decimal separator can vary.
            return String.format("%.1f %sB", octetsCount.toDouble() / (1L shl z * 10), " KMGTPE"[z])
        }

        fun getGroupOwnerAddress() = groupOwnerAddress

        fun getNullResult(): TransferConnection? = null

        /**
         * Takes everything from the last '.' in the whole path, dot included: "a/b.txt" gives
         * ".txt". A path with no dot gives an empty string.
         */
        fun getFileExtension(filePath: String) =
            filePath.lastIndexOf(".").let { if (it < 0) "" else filePath.substring(it) }

        /**
         * Walks back from the end to the last '/' and returns what follows it: "a/b.txt" gives
         * "b.txt". With no slash, i stops at -1 and the whole string comes back.
         */
        fun getFileName(fileName: String): String {
            var i = fileName.length - 1
            while (fileName[i] != '/') {
                if (--i == -1) {
                    break
                }
            }
            return fileName.substring(i + 1)
        }

        /**
         * Covers all five Wi-Fi Direct broadcasts (state, peers, discovery, connection, this
         * device), for registering a receiver that tracks the whole connection flow.
         */
        fun createWifiDirectIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION)
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
            return intentFilter
        }

        // --- open apk  file ---
        fun openApkFile(context: Context, file: File) {
            // The package-archive MIME type sends the file to the system installer. NEW_TASK
            // allows starting it from a non-activity context, and the read grant lets the
            // installer open the content URI.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(getFileUri(context, file), "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // When no app handles the intent, the failure is only logged and the caller is not
            // told.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Log.e("TAG", "Error in opening the file!")
            }
        }

        /**
         * Only the GPS provider is checked, so network-based location alone still gives false.
         */
        fun isGpsEnabled(context: Context): Boolean {
            val locationManager: LocationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        fun enableWifi(context: Context) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true
            }
        }
        fun keepScreenOn(activity: Activity) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Prepares a screen that shows a running transfer: status bar colour, screen kept on.
        fun setupActivity(activity: Activity) {
            applyStatusBarColor(activity)
            keepScreenOn(activity)
        }

        /**
         * Requests only the permissions not yet granted. When all are held, no dialog appears and
         * no result callback follows.
         */
        fun requestPermissions(activity: Activity) {
            val missing = transferPermissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isNotEmpty()) {
                ActivityCompat.requestPermissions(activity, missing.toTypedArray(), TRANSFER_PERMISSIONS_REQUEST)
            }
        }

        // Tells the user when a permission the transfer needs is still missing.
        fun checkPermissions(activity: Activity) {
            // Checks the whole set and only shows a toast; it never asks the user for the
            // permissions.
            if (!EasyPermissions.hasPermissions(activity, *transferPermissions)) {
                showToast(activity, activity.getString(R.string.permission))
            }
        }


        fun setGroupOwnerAddress(inetAddress: InetAddress?) {
            groupOwnerAddress = inetAddress
        }

        fun setReady(isReady: Boolean) {
            ready = isReady
        }

        fun showErrorDialog(context: Context,activity: Activity,senderViewModel: SendFileViewModel) {
            // Besides returning the localized context, this call changes the process default
            // locale.
            val appLangContext: Context? =
                createLocalizedContext(
                    context, senderViewModel.language.value.toString()
                )

            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back and outside touches cannot close the dialog, so the OK button, which also
            // finishes the activity, is the only way out.
            dialog.setCancelable(false)
            // A transparent window background lets the layout's own shape and colour show instead
            // of the default dialog frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.error_dialoge)
            val tvTitle = dialog.findViewById<View>(R.id.textExit) as TextView
            val tvContent = dialog.findViewById<View>(R.id.tvDescription) as TextView
            val tvOk = dialog.findViewById<View>(R.id.textNo) as TextView
            tvTitle.text = appLangContext?.getString(R.string.receiver_not_ready)
            tvContent.text = appLangContext?.getString(R.string.error_dialouge_text)
            tvOk.text = appLangContext?.getString(R.string.ok)
            // Go back to exit and start over
            tvOk.setOnClickListener(View.OnClickListener { v ->
                dismissDialogAndFinish(dialog, activity, v)
            })
            dialog.show()
        }

        // Function to show Toast message
        fun showToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

        @TargetApi(Build.VERSION_CODES.N)
        fun createLocalizedContext(context: Context, language: String): Context? {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val config: Configuration = context.resources.configuration
            config.setLocale(locale)
            config.setLayoutDirection(locale)
            val appLangContext: Context = context.createConfigurationContext(config)
            return appLangContext
        }

        // --- dismiss the error dialog ---
        private fun dismissDialogAndFinish(dialog: Dialog, activity: Activity, view: View?) {
            // The dialog is dismissed only if it is still showing, but the activity is finished
            // either way.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            activity.finish()
        }

        private fun getFileUri(context: Context, file: File): Uri? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    "com.welvalia.app.fileProvider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
        }
    }
}
