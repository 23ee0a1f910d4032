package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.citations.CitationContent
import com.salesforce.android.smi.network.data.domain.webview.TemplatedWebView

/**
 * What an entry carries. Kinds that the library does not model arrive as [Unknown].
 */
sealed class EntryPayload {
    abstract val entryType: ConversationEntryType

    data class TextMessage(val id: String, val text: String, val citations: CitationContent? = null) : EntryPayload() {
        override val entryType get() = ConversationEntryType.Message
    }

    data class WebViewMessage(val id: String, val webView: TemplatedWebView) : EntryPayload() {
        override val entryType get() = ConversationEntryType.Message
    }

    /** The other side has read entries up to [acknowledgedEntryId]. */
    data class ReadAcknowledgement(val acknowledgedEntryId: String) : EntryPayload() {
        override val entryType get() = ConversationEntryType.ReadAcknowledgement
    }

    /** Any other kind: [type] is the server's name for it and [json] its raw payload. */
    data class Unknown(val type: String, val json: String = "{}") : EntryPayload() {
        override val entryType get() = ConversationEntryType.Unknown
    }
}
