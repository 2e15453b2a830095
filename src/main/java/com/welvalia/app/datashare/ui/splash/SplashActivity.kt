/*
 * Decides where the app goes on launch. The consent state from the view model is observed first,
 * then the permission state, and Wi-Fi is checked only when neither is false. Any false answer
 * sends the user to UserConsentActivity. Every route ends with finish(), so Back from the next
 * screen does not return here.
 */
package com.welvalia.app.datashare.ui.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.welvalia.app.datashare.ui.main_screen.MainActivity
import com.welvalia.app.datashare.ui.user_consennt.UserConsentActivity
import app.datashare.databinding.SplashShareBinding
import app.datashare.wifi.AppHelper

class SplashActivity : SplashBaseActivity() {

    private lateinit var binding: SplashShareBinding
    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashShareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // --- Start Logic Flow ---

        // 1. Check Onboarding
        viewModel.userConsentGiven.observe(this) { isCompleted ->
            if (isCompleted == false) {
                // Onboarding not done? Go to the consent screen immediately.
                startActivity(Intent(this, UserConsentActivity::class.java))
                // Only an explicit false takes this branch; any other value moves on to the
                // permission check.
                finish()
            } else {
                // 2. Onboarding done? Check Consent
                checkConsentAndRoute()
            }
        }

        binding.btnStart.setOnClickListener{ onStartClick(it) }


    }

    private fun onStartClick(it: View) {

    }

    private fun checkConsentAndRoute() {
        // This is observed from inside the consent observer, so it runs only after consent was not
        // false; a false here also goes to UserConsentActivity.
        viewModel.permissionsGranted.observe(this) { isGiven ->
            if (isGiven == false) {
                // Consent not given? Go there immediately.
                startActivity(Intent(this, UserConsentActivity::class.java))
                finish()
            } else {
                // 3. Consent given? Check WiFi
                checkWifiAndRoute()
            }
        }
    }

    private fun checkWifiAndRoute() {
       if (AppHelper.isWifiEnabled(this)) {
           startActivity(Intent(this, MainActivity::class.java))
           finish()
       } else {
          // On API 29 (Q) and later the Wi-Fi settings panel is shown and navigation waits for it
          // to close; older versions call AppHelper.enableWifi and continue at once.
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              val wifiIntent = Intent(Settings.Panel.ACTION_WIFI)
              wifiPanelLauncher.launch(wifiIntent)
          }else{
              AppHelper.enableWifi(this)
              startActivity(Intent(this,MainActivity::class.java))
              finish()
          }
       }
    }

    /**
     * This is a property initializer because result launchers must be registered before the
     * activity is started. The result is ignored, so MainActivity opens whether or not Wi-Fi was
     * turned on.
     */
    private val wifiPanelLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {

        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }
}
