package com.salesforce.android.smi.network.internal.dto.request

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import java.util.UUID

/** Asks for an access token; with [userVerificationToken] an authenticated one. */
internal data class TokenRequest(val orgId: String, val esDeveloperName: String, val userVerificationToken: String? = null)

/** A new conversation with the values of its pre-chat fields, by field name. */
internal data class ConversationRequest(val conversationId: String, val preChatFields: Map<String, String> = emptyMap()) {
    constructor(conversationId: UUID, preChatFields: List<PreChatField>) :
        this(conversationId.toString(), preChatFields.filter { it.value.isNotEmpty() }.associate { it.name to it.value })
}

/** An entry to store: [type] `Text`, `WebView`, `ReadAcknowledgement` or any other; [clientId] is the sender's own id of it. */
internal data class EntryRequest(val type: String, val payload: Map<String, Any?>, val clientId: String? = null) {
    companion object {
        fun text(clientId: String, text: String) = EntryRequest("Text", mapOf("text" to text), clientId)
        fun readAcknowledgement(entryId: String) = EntryRequest("ReadAcknowledgement", mapOf("acknowledgedEntryId" to entryId))
    }
}

internal data class DeviceRequest(val deviceToken: String, val platform: String = "Android")
