package app.constraints.controllers

import android.os.Build
import app.constraints.ConstraintState
import app.constraints.tracker.ConstraintTracker
import app.core.NetworkType
import app.work.WorkSpec

/**
 * A [ConstraintController] for tracking the
 * [NetworkType.CONNECTED] network constraint.
 */
class NetworkConnectedController(tracker: ConstraintTracker<ConstraintState>) :
    ConstraintController<ConstraintState>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec) =
        workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED

    override fun isConstrained(value: ConstraintState): Boolean {
        // From API 26 (O) the network must also be validated; on earlier versions being connected
        // is enough.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            !value.isConnected || !value.isValidated
        } else !value.isConnected
    }

}
