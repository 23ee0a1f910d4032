package com.salesforce.android.smi.database.room.dao

/**
 * A [BaseDao] that can save: insert a new row, or update the row that is already there.
 */
internal abstract class UpsertBaseDao<T> : BaseDao<T> {

    /**
     * Inserts [obj]; when the insert is ignored because the row exists, updates that row instead.
     */
    open suspend fun save(obj: T) {
        if (insert(obj) == -1L) update(obj)
    }
}
