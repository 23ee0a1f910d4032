/*
 * A pre-chat field stored per conversation; the composite key allows one row per field name in
 * each conversation, and choiceListId links its values.
 */
package com.salesforce.android.smi.database.room.model.prechat

import androidx.room.Entity
import java.util.UUID

@Entity(primaryKeys = ["conversationId", "name"])
internal data class DatabasePreChatField(
    val conversationId: UUID,
    val name: String,
    val label: String,
    val type: String,
    val order: Int,
    val required: Boolean,
    val isHidden: Boolean,
    val maxLength: Int,
    val value: String,
    val choiceListId: String?,
)
