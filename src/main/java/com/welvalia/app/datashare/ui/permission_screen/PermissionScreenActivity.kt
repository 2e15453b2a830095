/*
 * Shows a two-item permission list, checks whether high-accuracy location is enabled, and steps
 * the user through storage and then location permission before opening MainActivity. Runtime
 * requests go through EasyPermissions, which sends results back through onRequestPermissionsResult
 * to onPermissionsGranted or onPermissionsDenied, keyed by code 304 for location, 305 for storage
 * and 306 for contacts. EasyPermissions also calls each @AfterPermissionGranted method again once
 * every permission of its code is held. On Android R and later, storage means all-files access,
 * which the user grants on a system settings screen rather than through a runtime request. The
 * location-settings dialog reports back through onActivityResult with code 321, where the result
 * is only logged.
 */
package com.welvalia.app.datashare.ui.permission_screen

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.datashare.databinding.PermissionScreenBinding
import app.datashare.wifi.AppHelper
import com.welvalia.app.R
import com.welvalia.app.datashare.ui.main_screen.MainActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import adapter.PermissionAdapter
import model.PermissionItem
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements OnCompleteListener<LocationSettingsResponse> so it can be handed to the request made
 * in onCreate, and EasyPermissions.PermissionCallbacks for the onPermissionsDenied and
 * onPermissionsGranted overrides that branch on request codes 304, 305 and 306.
 */
class PermissionScreenActivity : PermissionActivityBase(),
    OnCompleteListener<LocationSettingsResponse>, EasyPermissions.PermissionCallbacks {

    /**
     * Assigned first thing in onCreate; lateinit throws if the binding is read before that.
     */
    private lateinit var binding: PermissionScreenBinding
    /**
     * Created lazily on first access and kept across configuration changes by the activity's
     * ViewModelStore.
     */
    private val viewModel: PermissionViewModel by viewModels()
    /**
     * Backs the RecyclerView adapter and is cleared and refilled in onCreate, so it holds the
     * storage item and then the location item, in that display order.
     */
    private var permissionItems = ArrayList<PermissionItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PermissionScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The safe calls and elvis fall back to an empty label if resources is null.
        binding.tvHeader.text = resources?.getString(R.string.permission) ?: ""
        binding.btnAllowPermissions.text =
            resources?.getString(R.string.allow_permissions) ?: ""

        // Title and description come from resources?.getString, so PermissionItem receives
        // nullable strings.
        val permissionOne = PermissionItem(
            R.drawable.permission_icon_one,
            resources?.getString(R.string.storage_permission),
            resources?.getString(R.string.storage_permission_description)
        )
      val permissionTwo = PermissionItem(
            R.drawable.permission_icon_two,
            resources?.getString(R.string.location_permission),
            resources?.getString(R.string.location_permission_descp)
        )


        permissionItems.clear()
        permissionItems.add(permissionOne)
        permissionItems.add(permissionTwo)
        setupPermissionList(permissionItems)
        // Passes this activity as the OnCompleteListener it implements. The !! throws if the
        // repository returns null, so onCreate would fail.
        viewModel.requestLocation(this, Priority.PRIORITY_HIGH_ACCURACY)!!.addOnCompleteListener(this)

        // The button starts with storage. A storage or contacts success goes on to
        // checkLocationPermission, and a location grant in onPermissionsGranted opens
        // MainActivity; a location granted before goes the same way at once.
        binding.btnAllowPermissions.setOnClickListener {
            // checkStoragePermission has side effects: it may open settings or request
            // permissions, and it calls checkLocationPermission when storage is held. Because of
            // the &&, the location check runs only after storage passes. For example, with storage
            // held and location missing, a 304 request is started, hasPermissions returns false,
            // and the later grant reaches onPermissionsGranted(304).
            if (checkStoragePermission() &&
                EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                // Calls the grant handler directly with code 304, reusing its navigation path
                // without a system request.
                onPermissionsGranted(304, listOf(Manifest.permission.ACCESS_FINE_LOCATION))
            }
        }

    }

    override fun onStart() {
        super.onStart()

        // The check runs only on API 33 and later, where NEARBY_WIFI_DEVICES and READ_MEDIA_*
        // exist. onStart runs again when the user comes back from the all-files settings screen,
        // so the request follows once that access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Environment.isExternalStorageManager()) {
                checkNearbyWifiPermission()
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions with this activity, so onPermissionsDenied and
        // onPermissionsGranted receive the outcome for the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * setHasFixedSize tells RecyclerView that its own size does not depend on the adapter
     * contents.
     */
    private fun setupPermissionList(permissionItems: List<PermissionItem>) {
        val adapter = PermissionAdapter(permissionItems, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvPermissions.setHasFixedSize(true)
        binding.rvPermissions.layoutManager = layoutManager
        binding.rvPermissions.adapter = adapter
    }

    /**
     * Returns true only when all four permissions are held. Otherwise it starts the request and
     * returns false, and the outcome arrives later through onRequestPermissionsResult.
     */
    fun checkNearbyWifiPermission(): Boolean {
        val perms: Array<String>
        perms = arrayOf(
            Manifest.permission.NEARBY_WIFI_DEVICES,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
        )

        // Already accepted, so no request is made. The request below uses code 1378, which neither
        // onPermissionsDenied nor onPermissionsGranted matches.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            return true
        } else {
            EasyPermissions.requestPermissions(
                this,
                "NEARBY_WIFI_DEVICES",
                1378,
                Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            )
        }
        return false
    }

    /**
     * Each branch only shows a toast and logs; no request is retried from here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            304 -> {
                AppHelper.showToast(this, "LOCATION Permission Required")
                AppHelper.logError("permission: denied location")
            }

            305 -> {
                AppHelper.showToast(this, "STORAGE Permission Required")
                AppHelper.logError("permission: denied read write")
            }

            306 -> {
                AppHelper.showToast(this, "CONTACT  Permission Required")
                AppHelper.logError("permission: denied contact")
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            304 -> {
                AppHelper.logError("permission: grant location")
                // On R and later only all-files access is checked here. Below R, both checks run
                // again, and either may start a new request if its permission is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        // The granted flag is stored through the view model before MainActivity
                        // starts.
                        viewModel.setPermissionsGranted(true)
                        val intent =
                            Intent(this, MainActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK clears the current task, so Back from
                        // MainActivity does not return to this screen.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                } else {
                    if (checkLocationPermission() && checkStoragePermission()) {
                        viewModel.setPermissionsGranted(true)
                        val intent =
                            Intent(this, MainActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                }




            }

            305 -> AppHelper.logError("permission: grant read write")
            306 -> AppHelper.logError("permission: grant contact")

        }
    }

    /**
     * Returns true when fine location is held. Otherwise it requests it under 304 and returns
     * false. EasyPermissions calls this method again after the grant, and that call's return value
     * is discarded.
     */
    @AfterPermissionGranted(304)
    fun checkLocationPermission(): Boolean {
        Log.d("NewSmartSwitch", "checkLocationPermission")
        val perms: Array<String>
        perms = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

        if (EasyPermissions.hasPermissions(this, *perms)) {

            return true
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.ExternalLocationDes),
                304,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }

        return false
    }


    /**
     * When both contact permissions are held, it goes on to the location check. Otherwise it
     * requests both under 306.
     */
    @AfterPermissionGranted(306)
    fun checkContactPermission(): Boolean {

        Log.d("NewSmartSwitch", "checkContactPermission")

        val perms: Array<String> = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,

            )


        if (EasyPermissions.hasPermissions(this, *perms)) {
            Log.d("NewSmartSwitch", "Has Contact Permission")
            checkLocationPermission()
            return true
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.ExternalContactsDes),
                306,
                *perms
            )
        }

        return false
    }

    /**
     * perms depends on the platform: below R it holds READ and WRITE external storage; on R and
     * later it holds MANAGE_EXTERNAL_STORAGE when all-files access is missing, and stays empty
     * when that access is already granted.
     */
    @AfterPermissionGranted(305)
    fun checkStoragePermission(): Boolean {
        Log.d("NewSmartSwitch", "checkStoragePermission")

        var perms: Array<String>
        perms = arrayOf()


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                perms = arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )

                Log.d("NewSmartSwitch", "${Environment.isExternalStorageManager()} 2")
            }
        } else {
            perms = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,

                )
        }

        // On R and later no runtime request is made; the user is sent to the all-files access
        // settings instead, and this method never receives that screen's result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            if (!Environment.isExternalStorageManager()) {
                try {
                    // Builds a package: URI naming this app, so the settings screen opens on this
                    // app's own entry.
                    val uri = Uri.parse(
                        String.format(
                            "package:%s",
                            applicationContext.packageName
                        )
                    )
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = uri

                    startActivity(intent)
                    Log.d("NewSmartSwitch", "${Environment.isExternalStorageManager()} 3")
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    startActivity(intent)
                    Log.d("NewSmartSwitch", "${Environment.isExternalStorageManager()} 4")
                }
            }
        } else {
            if (!EasyPermissions.hasPermissions(this, *perms)) {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.ExternalStorageDes),
                    305,
                    *perms
                )
            }
        }


        // This final check decides the return value. For example, below R with READ and WRITE
        // already held, checkLocationPermission runs and true is returned; if a 305 request was
        // just started, false is returned and the grant arrives later.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            checkLocationPermission()
            return true
        }

        return false
    }

    /**
     * Code 321 is the one passed to startResolutionForResult in onComplete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only code 321, the location-settings resolution, is handled. For any result other than
        // RESULT_OK, the GPS state is read again so the log reflects whether location is actually
        // on.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            321 -> when (resultCode) {
                RESULT_OK -> {
                    AppHelper.logError("onActivityResult: enabled")
                }

                else -> {
                    if (!AppHelper.isGpsEnabled(this)) {
                        AppHelper.logError("onActivityResult: denied")
                    } else {
                        AppHelper.logError("onActivityResult: enabled")
                    }

                }
            }

        }
    }

    /**
     * getResult with ApiException::class.java rethrows a failed task's ApiException so its status
     * code can be inspected. Status codes other than the two handled below are not logged.
     */
    override fun onComplete(task: Task<LocationSettingsResponse>) {

        try {

            task.getResult(ApiException::class.java)
            Log.e("NewSmartSwitch", "onComplete: already enabled")
            // Already enabled, no dialog is needed

        } catch (exception: ApiException) {

            when (exception.statusCode) {

                CommonStatusCodes.RESOLUTION_REQUIRED -> {
                    // Resolution required, show the dialog
                    try {

                        // A RESOLUTION_REQUIRED failure from the settings check is normally a
                        // ResolvableApiException; the cast's failure is caught below.
                        val resolvable = exception as ResolvableApiException
                        resolvable.startResolutionForResult(this, 321)


                    } catch (e: IntentSender.SendIntentException) {

                        Log.e("NewSmartSwitch", "Failed to show dialog", e)

                    } catch (e: ClassCastException) {

                        Log.e("NewSmartSwitch", "onComplete: ClassCastException Internal error")

                    }
                }

                // A dialog cannot fix the settings in this case, so it is only logged.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    Log.e(
                        "NewSmartSwitch",
                        "onComplete: ClassCastException Settings change unavailable"
                    )
                }
            }
        }
    }


}
