/*
 * A stored participant, one row per subject, mapped to and from CoreParticipant by
 * DatabaseMappers.
 */
package com.salesforce.android.smi.database.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class DatabaseParticipant(
    @PrimaryKey val subject: String,
    val isLocal: Boolean,
    val app: String?,
    val role: String?,
    val context: String?,
    val displayName: String,
)
