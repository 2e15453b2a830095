/*
 * Defines a prefixed log tag for constraint tracking through WorkManager's Logger.
 */
package app.constraints

import androidx.work.Logger

val WorkConstrainsTracker: String = Logger.tagWithPrefix("WorkConstraintsTracker")
