/*
 * Wraps a single WorkGenerationalId in a holder object that WorkRunTracker hands out.
 */
package androidx.work.impl

import androidx.work.impl.model.WorkGenerationalId

class GenerationalIdHolder(
    val generationalId: WorkGenerationalId
)
