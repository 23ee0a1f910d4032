/*
 * Declares the single Room query that fetches one participant by subject, returning null when none
 * exists; writes are inherited from UpsertBaseDao.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.salesforce.android.smi.database.room.model.DatabaseParticipant

@Dao
internal abstract class ParticipantDao : UpsertBaseDao<DatabaseParticipant>() {
    @Query("SELECT * FROM DatabaseParticipant WHERE subject = :subject")
    abstract suspend fun read(subject: String): DatabaseParticipant?
}
