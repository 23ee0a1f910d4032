package com.salesforce.android.smi.network.data.domain.conversation

import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import java.util.UUID

/**
 * A conversation of a deployment ([organizationId], [developerName]). Timestamps are milliseconds
 * since the epoch; a watermark is the timestamp of the newest entry read, 0 for none.
 */
data class Conversation(
    val identifier: UUID,
    val organizationId: String,
    val developerName: String,
    val createdAt: Long? = null,
    val lastActivityTimestamp: Long? = null,
    val inboundHighWatermark: Long = 0,
    val outboundHighWatermark: Long = 0,
    val participants: List<CoreParticipant> = emptyList(),
    val preChatFields: List<PreChatField> = emptyList(),
    val termsAndConditions: TermsAndConditions? = null,
)
