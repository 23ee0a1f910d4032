package com.salesforce.android.smi.database.room.model

import androidx.room.Embedded
import androidx.room.Relation
import com.salesforce.android.smi.database.room.model.prechat.DatabasePreChatField
import com.salesforce.android.smi.database.room.model.prechat.choicelist.DatabasePreChatFieldWithChoiceList

/**
 * A conversation with its pre-chat fields and their choice lists.
 */
internal data class DatabaseConversationWithRelated(
    @Embedded val conversation: DatabaseConversation,
    @Relation(entity = DatabasePreChatField::class, parentColumn = "identifier", entityColumn = "conversationId")
    val preChatFields: List<DatabasePreChatFieldWithChoiceList> = emptyList(),
)
