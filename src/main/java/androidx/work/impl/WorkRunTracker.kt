/*
 * Keeps one GenerationalIdHolder per WorkGenerationalId in a map guarded by a single lock, so
 * calls from different threads see a consistent map. getOrCreate returns the same holder for equal
 * ids until that id is removed, and removeAllForWorkSpec drops every generation of one work spec
 * at once.
 */
package androidx.work.impl

import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId

class WorkRunTracker {
    private val lock = Any()
    private val runs = mutableMapOf<WorkGenerationalId, GenerationalIdHolder>()

    operator fun contains(id: WorkGenerationalId): Boolean = synchronized(lock) { runs.containsKey(id) }

    fun remove(id: WorkGenerationalId): GenerationalIdHolder? = synchronized(lock) {
        runs.remove(id)
    }

    /**
     * Matches on workSpecId alone, so holders of all generations are removed; returns an empty
     * list when none match.
     */
    fun removeAllForWorkSpec(workSpecId: String): List<GenerationalIdHolder> = synchronized(lock) {
        // Collect the matching entries first so the map is not modified while iterating it
        val matching = runs.filterKeys { it.workSpecId == workSpecId }
        for (key in matching.keys) {
            runs.remove(key)
        }
        matching.values.toList()
    }

    fun getOrCreate(id: WorkGenerationalId): GenerationalIdHolder = synchronized(lock) {
        runs.getOrPut(id) { GenerationalIdHolder(id) }
    }

    fun getOrCreateForSpec(spec: WorkSpec): GenerationalIdHolder = getOrCreate(spec.generationalId())
}
