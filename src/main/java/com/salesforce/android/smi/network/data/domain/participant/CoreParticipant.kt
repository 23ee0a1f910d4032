package com.salesforce.android.smi.network.data.domain.participant

/**
 * A participant of a conversation, identified by [subject]. [isLocal] is true for this device's user.
 */
data class CoreParticipant(
    val subject: String,
    val isLocal: Boolean,
    val app: String? = null,
    val role: String? = null,
    val context: String? = null,
    val displayName: String = subject,
)
