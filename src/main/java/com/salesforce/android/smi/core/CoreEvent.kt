package com.salesforce.android.smi.core

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry

/** What the server pushes on the realtime stream. */
sealed class CoreEvent {
    /** An entry of a conversation arrived; it is stored before the event is emitted. */
    data class ConversationEntryEvent(val conversationEntry: ConversationEntry) : CoreEvent()
}

/** The state of the realtime stream opened by [CoreClient.start]. */
enum class RealtimeConnectionState { Disconnected, Connecting, Connected }

/** Whether the device has a network connection. */
enum class NetworkConnectivityState { Unknown, Available, Unavailable }
