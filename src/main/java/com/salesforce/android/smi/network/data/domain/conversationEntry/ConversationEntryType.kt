package com.salesforce.android.smi.network.data.domain.conversationEntry

/** The kind of an entry; the server sends it by this name. */
enum class ConversationEntryType {
    Message,
    TypingStartedIndicator,
    TypingStoppedIndicator,
    ReadAcknowledgement,
    DeliveryAcknowledgement,
    Unknown,
}
