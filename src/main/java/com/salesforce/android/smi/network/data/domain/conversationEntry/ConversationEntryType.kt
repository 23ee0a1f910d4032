package com.salesforce.android.smi.network.data.domain.conversationEntry

/** The kind of an entry, taken from its payload (see `EntryPayload.entryType`); it is stored by this name. */
enum class ConversationEntryType {
    Message,
    TypingStartedIndicator,
    TypingStoppedIndicator,
    ReadAcknowledgement,
    DeliveryAcknowledgement,
    Unknown,
}
