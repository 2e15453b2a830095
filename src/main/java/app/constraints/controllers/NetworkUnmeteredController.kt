/*
 * Picks work that needs an unmetered network, including temporarily unmetered from API 30, and
 * blocks it unless the tracked network is connected and not metered.
 */
package app.constraints.controllers

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * A [ConstraintController] for tracking
 * [NetworkType.UNMETERED], or, api 30 and later,
 * [NetworkType.TEMPORARILY_UNMETERED], constraints.
 */
class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        val type: NetworkType = workSpec.constraints.requiredNetworkType

        // Below API 30 a TEMPORARILY_UNMETERED requirement is not matched, so this controller
        // never tracks such work there.
        return (type == NetworkType.UNMETERED ||
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) &&
                        (type == NetworkType.TEMPORARILY_UNMETERED)))
    }

    /**
     * Example: a connected but metered network gives true, so the matching work waits.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        return (!value.isConnected || value.isMetered)
    }

}
