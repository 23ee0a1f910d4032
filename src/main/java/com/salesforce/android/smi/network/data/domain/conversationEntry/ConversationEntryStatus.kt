/*
 * An entry's delivery state; CoreConversationEntry defaults to Sent.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry

enum class ConversationEntryStatus { Sending, Sent, Read, Error }
