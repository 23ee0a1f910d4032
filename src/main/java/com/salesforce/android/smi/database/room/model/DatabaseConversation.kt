package com.salesforce.android.smi.database.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * A stored conversation. [participantSubjects] is a JSON list of the subjects saved into it;
 * [termsAndConditions] is JSON, or null when none was saved.
 */
@Entity
internal data class DatabaseConversation(
    @PrimaryKey val identifier: UUID,
    val organizationId: String,
    val developerName: String,
    val createdAt: Long? = null,
    val lastActivityTimestamp: Long? = null,
    val inboundHighWatermark: Long = 0,
    val outboundHighWatermark: Long = 0,
    val participantSubjects: String = "[]",
    val termsAndConditions: String? = null,
)
