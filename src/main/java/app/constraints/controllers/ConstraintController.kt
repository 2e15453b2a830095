package app.constraints.controllers

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * A base class for constraint controllers, that operate over a deterministic condition for certain
 * type for constraints. Tracks changes to these conditions using [ConstraintTracker].
 */
abstract class ConstraintController<T>(private val tracker: ConstraintTracker<T>) :
    ConstraintListener<T> {

    /**
     * Current value of the constraint tracked by the [ConstraintController]
     */
    private var currentValue: T? = null

    /**
     * Current listener for constraint changes.
     */
    private var listener: ControllerListener? = null

    /**
     * List of [WorkSpec] that match this controller's constraint.
     */
    private val matchingWorkSpecs: MutableList<WorkSpec> = mutableListOf()

    /**
     * Ids of the [WorkSpec]s in [matchingWorkSpecs].
     */
    private val matchingWorkSpecIds: MutableList<String> = mutableListOf()

    /**
     * Notifies the listener known constraints for these workSpecs.
     *
     * @param listener The [ControllerListener] to be notified.
     * @param value     Current state of the tracked constraint.
     */
    private fun notifyListener(listener: ControllerListener?, value: T?) {
        // Nothing is reported when no work spec uses this constraint or no listener is set, so
        // callers may invoke this at any time.
        if (matchingWorkSpecs.isEmpty() || listener == null) {
            return
        }
        // NOTE: if value is null, we will treat that as constrained.
        if (value == null || isConstrained(value)) {
            listener.onConstraintsNotMet(matchingWorkSpecs)
        } else {
            listener.onConstraintsMet(matchingWorkSpecs)
        }
    }

    /**
     * Called to notify constraints have changed.
     *
     * @param value Current state of the tracked constraint
     */
    override fun onConstraintChanged(value: T) {
        // The value is kept even without a listener, so a later setListener or replaceWorkSpecs
        // call can report it at once.
        currentValue = value
        notifyListener(listener, currentValue)
    }

    /**
     * Unlike notifyListener, a null value counts as not constrained here. The spec is constrained
     * only once a known value fails the check and the spec is tracked.
     */
    fun isWorkSpecConstrained(workSpecId: String): Boolean {
        val value = currentValue
        return (value != null && isConstrained(value) &&
                matchingWorkSpecIds.contains(workSpecId))
    }

    /**
     * Replaces the current list of [WorkSpec]s being tracked. If none of these
     * [WorkSpec] match this controller's constraint, the listener is removed from the tracker.
     *
     * @param workSpecs The new set of [WorkSpec]s to track
     */
    fun replaceWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        // Both lists are rebuilt from scratch, so specs missing from the new input stop being
        // tracked.
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()
        for (workSpec in workSpecs) {
            if (hasConstraint(workSpec)) {
                matchingWorkSpecs.add(workSpec)
            }
        }
        // Ids are taken after filtering so they stay in step with matchingWorkSpecs.
        for (workSpec in matchingWorkSpecs) {
            matchingWorkSpecIds.add(workSpec.id)
        }
        // The tracker is listened to only while some spec needs this constraint. Empty or fully
        // non-matching input unregisters this controller.
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        } else {
            tracker.addListener(this)
        }
        // Reports the last known value right away, so the listener reflects the new set without
        // waiting for a tracker change.
        notifyListener(listener, currentValue)
    }

    /**
     * Resets the [ConstraintController]. This will remove all references to any [WorkSpec] that were
     * previously being tracked.
     */
    fun reset() {
        if (matchingWorkSpecs.isNotEmpty()) {
            matchingWorkSpecs.clear()
            matchingWorkSpecIds.clear()
            tracker.removeListener(this)
        }
    }

    /**
     * Sets the [ControllerListener] for this [ConstraintController].
     *
     * @param listener The [ControllerListener].
     */
    fun setListener(listener: ControllerListener?) {
        // This is an identity check: passing the same listener again causes no repeat
        // notification.
        if (this.listener !== listener) {
            this.listener = listener
            notifyListener(this.listener, currentValue)
        }
    }

    /**
     * Only work specs for which this returns true are tracked and reported.
     */
    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    /**
     * Returns true when the value blocks matching work. It is only ever called with a non-null
     * value.
     */
    abstract fun isConstrained(value: T): Boolean

    interface ControllerListener {
        /**
         * Callback when constraints have been met.
         *
         * @param workSpecs A list of [WorkSpec]s that were considered potential matches for this
         * constraint
         */
        fun onConstraintsMet(workSpecs: List<WorkSpec?>?)

        /**
         * Callback when constraints have not been met.
         *
         * @param workSpecs A list of [WorkSpec]s that were considered potential matches for this
         * constraint
         */
        fun onConstraintsNotMet(workSpecs: List<WorkSpec?>?)
    }

}
