package com.salesforce.android.smi.database.room.model.views

import androidx.room.DatabaseView
import java.util.UUID

/**
 * Each participant that sent an entry of a conversation, with that entry's id.
 */
@DatabaseView(DatabaseActiveParticipant.VIEW_QUERY)
internal data class DatabaseActiveParticipant(
    val conversationId: UUID,
    val subject: String,
    val entryId: String,
) {
    companion object {
        const val VIEW_QUERY = "SELECT e.conversationId AS conversationId, x.subject AS subject, e.entryId AS entryId " +
            "FROM DatabaseConversationEntry AS e INNER JOIN DatabaseEntriesParticipantCrossRef AS x ON x.unitId = e.unitId"
    }
}
