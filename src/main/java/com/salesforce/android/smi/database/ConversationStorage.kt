package com.salesforce.android.smi.database

/**
 * The stored conversation data of one messaging deployment, as [Storage.conversationStorage] gives it.
 */
interface ConversationStorage {

    /**
     * The conversations.
     */
    val conversationStore: ConversationStore

    /**
     * The entries of the conversations.
     */
    val conversationEntryStore: ConversationEntryStore
}
