package com.salesforce.android.smi.database.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.salesforce.android.smi.database.room.model.views.DatabaseActiveParticipant

/**
 * Reads the senders of stored entries, per conversation.
 */
@Dao
internal abstract class ActiveParticipantDao {

    @Query("SELECT * FROM DatabaseActiveParticipant")
    abstract fun read(): List<DatabaseActiveParticipant>
}
