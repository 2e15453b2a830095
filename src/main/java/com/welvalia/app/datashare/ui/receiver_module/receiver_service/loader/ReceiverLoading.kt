/*
 * Shows receive progress while files arrive, driven by three TextLiveData values from
 * LoaderReceiverViewModel. The total-files observer fills its label. The current-file observer
 * fills its label and recomputes the percentage bar from the latest total. The status observer
 * closes the screen once the status reads "Success". All three observers are tied to this
 * activity's lifecycle.
 */
package com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader

import android.os.Bundle
import androidx.activity.viewModels
import com.welvalia.app.R
import app.datashare.databinding.ReceiverLoadingBinding
import app.datashare.wifi.AppHelper

class ReceiverLoading :LoaderReceiverBaseActivity() {
    private val viewModel by viewModels<LoaderReceiverViewModel>()

    private lateinit var binding: ReceiverLoadingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReceiverLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

            AppHelper.setupActivity(this)
        binding.textReceiveFile.text = resources?.getString(R.string.receiving_files)?:""

        viewModel.getTotalFiles().observe(this) { totalFiles ->
            binding.tvTotalFiles.text = totalFiles.toString()
        }

        // The observer below captures this value and keeps it between updates, so while the total
        // is 0 or unset the bar keeps its last percentage.
        var number = 0
        binding.pBarPercentageValue.progress = number
        viewModel.getTransferProgress().observe(this) { currentFile ->

            binding.tvSendingFiles.text = currentFile
            try {
                // Example: file "3" of a total of "12" gives 25%. The total must parse as an
                // integer; while it is unset or 0 the percentage is not updated.
                if (!currentFile.isNullOrEmpty()) {
                    binding.tvSendingFiles.text = currentFile.toString()
                    // The total is read from the LiveData's current value at this moment rather
                    // than observed, so a progress update that arrives before any total is set
                    // gives no percentage.
                    val totalFiles = viewModel.getTotalFiles().value?.toInt() ?: 0
                    if (totalFiles != 0) {
                        // the current file's number as a percentage of the total
                        number =
                            ((currentFile.toFloat() / totalFiles) * 100).toInt()

                    binding.tvPercentageValue.text = "$number%"
                    binding.pBarPercentageValue.progress = number
                    }
                }
            } catch (ex: NullPointerException) {
                AppHelper.showToast(this, ex.message.toString())
            }
        }


        viewModel.getTransferStatus().observe(this) {
            // Only the exact string "Success" closes the screen; any other status value is
            // ignored.
            if (it == "Success"){
                finish()
            }
        }
    }


}
