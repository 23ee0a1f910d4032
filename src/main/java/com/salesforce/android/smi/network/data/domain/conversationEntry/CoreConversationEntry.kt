package com.salesforce.android.smi.network.data.domain.conversationEntry

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import java.util.UUID

/**
 * A TextMessage payload gives entryType Message, and a sender with subject "u1" and no display
 * name gives senderDisplayName "u1". Status defaults to Sent with no error code or message.
 */
data class CoreConversationEntry(
    override val conversationId: UUID,
    override val entryId: String,
    override val sender: CoreParticipant,
    override val payload: EntryPayload,
    override val timestamp: Long,
    override val entryType: ConversationEntryType = payload.entryType,
    override val senderDisplayName: String = sender.displayName,
    override val status: ConversationEntryStatus = ConversationEntryStatus.Sent,
    override val errorMessage: String? = null,
    override val errorCode: Int? = null,
) : ConversationEntry
