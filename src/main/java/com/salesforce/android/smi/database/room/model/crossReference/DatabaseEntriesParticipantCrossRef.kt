package com.salesforce.android.smi.database.room.model.crossReference

import androidx.room.Entity

/**
 * Links an entry (its unitId) to its sender (the participant's subject).
 */
@Entity(primaryKeys = ["unitId", "subject"])
internal data class DatabaseEntriesParticipantCrossRef(
    val unitId: Long,
    val subject: String,
)
