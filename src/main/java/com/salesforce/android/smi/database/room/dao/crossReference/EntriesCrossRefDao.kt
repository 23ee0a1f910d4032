/*
 * Reads the rows that link conversation entries to participants, either the one matched by unitId
 * or all of them, and saves them through UpsertBaseDao.
 */
package com.salesforce.android.smi.database.room.dao.crossReference

import androidx.room.Dao
import androidx.room.Query
import com.salesforce.android.smi.database.room.dao.UpsertBaseDao
import com.salesforce.android.smi.database.room.model.crossReference.DatabaseEntriesParticipantCrossRef

/**
 * Links between entries and their senders.
 */
@Dao
internal abstract class EntriesCrossRefDao : UpsertBaseDao<DatabaseEntriesParticipantCrossRef>() {

    /**
     * The return type is non-null, so this call assumes a link exists for unitId.
     */
    @Query("SELECT * FROM DatabaseEntriesParticipantCrossRef WHERE unitId = :unitId")
    abstract suspend fun read(unitId: Int): DatabaseEntriesParticipantCrossRef

    @Query("SELECT * FROM DatabaseEntriesParticipantCrossRef")
    abstract suspend fun read(): List<DatabaseEntriesParticipantCrossRef>
}
