package com.salesforce.android.smi.core

import Be.e_2
import android.content.Context
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.internal.InternalCoreClient
import com.salesforce.android.smi.core.internal.InternalCoreClientFactory
import com.salesforce.android.smi.network.api.auth.UserVerificationProvider
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursInfo
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import hg.N_2
import java.util.UUID
import kg.E_2
import kg.O_2
import kg.h_2

/**
 * Contract defining the core functionality defined by the library.
 */
public interface CoreClient {

    /**
     * The default is a fresh random UUID on each call, so two calls made without an id point at
     * two different conversations.
     */
    public fun conversationClient(conversationId: UUID = UUID.randomUUID()): ConversationClient

    public suspend fun conversations(
        limit: Int,
        olderThanConversation: Conversation? = null,
        conversationId: UUID? = null,
        forceRefresh: Boolean = false
    ): Result<List<Conversation>>

    public suspend fun conversations(
        limit: Int,
        sortedByActivityDescending: Boolean = true,
        olderThanConversation: Conversation? = null
    ): Result<List<Conversation>>

    // Flow of the most recent conversations, newest activity first.
    @e_2
    public fun conversations(limit: Int): h_2 = conversationsFlow(limit, true)

    /**
     * A call with only limit resolves to the single-parameter conversations(limit) overload,
     * because Kotlin prefers the candidate that needs no default values.
     */
    @e_2
    public fun conversations(limit: Int, olderThanConversation: Conversation? = null): h_2

    @e_2
    public fun conversations(limit: Int, sortedByActivityDescending: Boolean = true): h_2

    public fun conversationsFlow(
        limit: Int,
        olderThanConversation: Conversation? = null,
        conversationId: UUID? = null,
        forceRefresh: Boolean = false
    ): h_2

    /**
     * A Boolean passed second selects this overload, as conversations(limit) does with true,
     * because the other overload takes Conversation? in that position.
     */
    public fun conversationsFlow(
        limit: Int,
        sortedByActivityDescending: Boolean = true,
        olderThanConversation: Conversation? = null
    ): h_2

    public fun conversationsPaged(pageSize: Int): h_2

    /**
     * A call with only pageSize resolves to the single-parameter overload, not this one.
     */
    public fun conversationsPaged(pageSize: Int, sortedByActivityDescending: Boolean = true): h_2

    public suspend fun createConversation(
        conversationId: UUID,
        remoteConfiguration: RemoteConfiguration? = null
    ): Result<Conversation>

    public suspend fun deleteConversation(conversationId: UUID): Int

    public suspend fun deregisterDevice(): Result<Unit>

    public fun destroy()

    public val configuration: Configuration

    public val events: E_2

    @e_2
    public val networkConnectivityState: O_2

    public val networkConnectivityStatusFlow: h_2

    public val realtimeConnectionState: h_2

    public suspend fun markAsRead(conversationEntry: ConversationEntry): Result<ConversationEntry>

    public suspend fun registerDevice(context: Context, deviceToken: String): Result<Unit>

    public fun registerHiddenPreChatValuesProvider(provider: PreChatValuesProvider)

    public fun registerTemplatedUrlValuesProvider(provider: TemplatedUrlValuesProvider)

    public fun registerUserVerificationProvider(provider: UserVerificationProvider)

    public suspend fun retrieveBusinessHours(): Result<BusinessHoursInfo>

    public suspend fun retrieveRemoteConfiguration(): Result<RemoteConfiguration>

    @e_2
    public suspend fun retryEntry(conversationEntry: ConversationEntry): Result<ConversationEntry>

    public suspend fun revokeToken(deregisterDevice: Boolean): Result<Unit>

    public fun start(scope: N_2)

    public fun stop()

    /**
     * Delegating to InternalCoreClient.Companion lets Core operations such as provideDeviceToken
     * and clearStorage be called directly on CoreClient without an instance.
     */
    public companion object : Core by InternalCoreClient.Companion {

        /**
         * Factory used to generate new instances of a [CoreClient]
         */
        public val Factory: CoreClientFactory = InternalCoreClientFactory
    }
}
