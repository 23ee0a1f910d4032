package com.salesforce.android.smi.network.internal.dto.response

import com.salesforce.android.smi.network.data.domain.auth.Auth
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.citations.CitationContent
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.webview.TemplatedWebView
import com.squareup.moshi.Moshi
import java.util.UUID

/**
 * authenticated tells a user-verified token from an unauthenticated one; it defaults to false.
 */
internal data class TokenResponse(val accessToken: String, val authenticated: Boolean = false) {
    /**
     * The refresh token and the last event id stay empty, since this body carries neither.
     */
    fun toDomain() = Auth(jwt = accessToken, isAuthenticated = authenticated)
}

internal data class ConversationResponse(
    val conversationId: String,
    val createdAt: Long,
    val lastActivityTimestamp: Long,
    val preChatFields: Map<String, String> = emptyMap(),
) {
    fun toDomain(organizationId: String, developerName: String) = Conversation(
        UUID.fromString(conversationId), organizationId, developerName, createdAt, lastActivityTimestamp,
        preChatFields = preChatFields.map { (name, value) -> PreChatField(name, value = value) },
    )
}

internal data class ConversationsResponse(val conversations: List<ConversationResponse>)

internal data class EntriesResponse(val entries: List<EntryResponse>)

/** A refused call's body. */
internal data class ErrorResponse(val code: Int, val message: String)

/** A stored entry; [clientId] is the id its sender gave it. */
internal data class EntryResponse(
    val id: String,
    val conversationId: String,
    val type: String,
    val sender: Sender,
    val timestamp: Long,
    val payload: Map<String, Any?> = emptyMap(),
    val clientId: String? = null,
) {
    data class Sender(val subject: String, val role: String? = null, val displayName: String? = null)

    /** The domain entry; its sender is local when its subject is [localSubject] (see `Auth.subject`). */
    fun toDomain(localSubject: String?): CoreConversationEntry {
        /**
         * Text, WebView and ReadAcknowledgement read their keys with casts to String, so a missing
         * key throws. citations is optional, and any other type keeps its payload re-serialized to
         * JSON in Unknown.
         */
        val entryPayload = when (type) {
            "Text" -> EntryPayload.TextMessage(
                id, payload["text"] as String,
                (payload["citations"] as List<*>?)?.let { urls -> CitationContent(urls.map { it.toString() }) },
            )
            "WebView" -> EntryPayload.WebViewMessage(id, TemplatedWebView(id, payload["title"] as String, payload["templatedUrl"] as String))
            "ReadAcknowledgement" -> EntryPayload.ReadAcknowledgement(payload["acknowledgedEntryId"] as String)
            else -> EntryPayload.Unknown(type, JSON.toJson(payload))
        }
        /**
         * The sender is local only when its subject equals localSubject, so a null localSubject
         * makes every sender remote. The display name falls back to the subject.
         */
        val participant = CoreParticipant(
            sender.subject, sender.subject == localSubject, role = sender.role, displayName = sender.displayName ?: sender.subject,
        )
        /**
         * Entry type, display name and status (Sent) come from CoreConversationEntry's defaults.
         */
        return CoreConversationEntry(UUID.fromString(conversationId), id, participant, entryPayload, timestamp)
    }

    private companion object {
        /**
         * One shared adapter for Any, used only to re-serialize unknown payloads.
         */
        val JSON = Moshi.Builder().build().adapter(Any::class.java)
    }
}
