package com.salesforce.android.smi.network.data.domain.conversationEntry

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import java.util.UUID

/**
 * One entry of a conversation: a message or an event. [timestamp] is milliseconds since the epoch.
 */
interface ConversationEntry {
    val conversationId: UUID
    val entryId: String
    val sender: CoreParticipant
    val senderDisplayName: String
    val entryType: ConversationEntryType
    val payload: EntryPayload
    val timestamp: Long
    val status: ConversationEntryStatus
    val errorMessage: String?
    val errorCode: Int?
}
