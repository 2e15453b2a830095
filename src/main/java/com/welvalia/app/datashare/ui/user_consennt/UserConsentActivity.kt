/*
 * Shows the consent text with a checkbox and a button. Ticking the box changes the label from the
 * cancel string to the agree string. Pressing the button saves consent and opens
 * PermissionScreenActivity only when the box is ticked; otherwise the screen just closes.
 */
package com.welvalia.app.datashare.ui.user_consennt

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import com.welvalia.app.R
import com.welvalia.app.datashare.ui.permission_screen.PermissionScreenActivity
import app.datashare.databinding.UserConsentBinding

class UserConsentActivity : UserConsentBaseActivity() {

    private lateinit var binding: UserConsentBinding
    private val viewModel: UserConsentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This sets light mode for the whole app, not just this screen, and is done before
        // super.onCreate so this activity is created in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        binding = UserConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Enable scrolling explicitly
        binding.tvDescription.movementMethod = ScrollingMovementMethod()

        // Load strings
        binding.tvHeader.text = resources?.getString(R.string.user_consennt) ?: ""
        binding.tvDescription.text = resources?.getString(R.string.consent_text_large) ?: ""
        // The label starts as the cancel string to match the unticked box; the checkbox listener
        // keeps it in sync after that.
        binding.textAgree.text =resources?.getString(R.string.cancel) ?: ""

        // Button Click
        binding.btnAgree.setOnClickListener { onConfirmClick(binding, this, it) }

        // Checkbox Logic
        binding.cbAgree.setOnCheckedChangeListener { button, isChecked ->
            onConsentCheckedChanged(binding, this, button, isChecked)
        }
    }

    private fun onConfirmClick(
        binding: UserConsentBinding,
        activity: UserConsentActivity,
        viewClicked: View
    ) {
        // Only the checkbox decides the outcome. A refusal is never saved; the screen simply
        // closes.
        if (binding.cbAgree.isChecked) {
            // User Agreed
            viewModel.agreeToTerms(true)
            // Navigate to next screen
            activity.startActivity(Intent(activity, PermissionScreenActivity::class.java))
            activity.finish()
        } else {
            // User did not agree, close the screen
            activity.finish()
        }
    }

    private fun onConsentCheckedChanged(
        binding: UserConsentBinding,
        activity: UserConsentActivity,
        viewChanged: CompoundButton,
        isChecked: Boolean
    ) {
        if (isChecked) {
            binding.textAgree.text = activity.getString(R.string.agree)
        } else {
            binding.textAgree.text = activity.getString(R.string.cancel)

        }
    }



    // Reset the checkbox and the button label whenever the screen is shown again.
    override fun onResume() {
        super.onResume()
        // Unticking a ticked box also fires the checked-change listener, which sets the cancel
        // label; the next line covers a box that was already unticked.
        binding.cbAgree.isChecked = false
        binding.textAgree.text = getString(R.string.cancel)
    }
}
