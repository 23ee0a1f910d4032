package com.salesforce.android.smi.database.room.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * A stored entry. [unitId] is the row id that links the entry to its sender
 * (DatabaseEntriesParticipantCrossRef); [payload] is the JSON of the payload class named [payloadType].
 */
@Entity(indices = [Index(value = ["entryId"], unique = true)])
internal data class DatabaseConversationEntry(
    val entryId: String,
    val conversationId: UUID,
    val senderDisplayName: String,
    val entryType: String,
    val payloadType: String,
    val payload: String,
    val timestamp: Long,
    val status: String,
    val errorMessage: String? = null,
    val errorCode: Int? = null,
    val isDirty: Boolean = true,
    @PrimaryKey(autoGenerate = true) val unitId: Long = 0,
)
