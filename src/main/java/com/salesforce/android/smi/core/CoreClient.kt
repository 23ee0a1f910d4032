/*
 * Declares the main client contract of the messaging library. It covers conversation queries as
 * one-shot suspend calls, flows or paged data, conversation creation and deletion, device
 * registration, provider registration, and lifecycle control through start and stop. Several
 * queries come as overload pairs: one takes an older conversation, an id and a refresh flag, and
 * the other takes a sort order. The deprecated forms either forward to the flow variants or name
 * them as replacements. The companion object supplies the static entry points: it carries the Core
 * actions by delegating to InternalCoreClient.Companion, and its Factory builds instances.
 */
package com.salesforce.android.smi.core

import android.content.Context
import androidx.paging.PagingData
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.internal.InternalCoreClient
import com.salesforce.android.smi.core.internal.InternalCoreClientFactory
import com.salesforce.android.smi.network.api.auth.UserVerificationProvider
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursInfo
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract defining the core functionality defined by the library.
 */
public interface CoreClient {

    /**
     * The default is evaluated on each call, so calling without an argument yields a client bound
     * to a fresh random conversation id every time.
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
    @Deprecated("Use conversationsFlow")
    public fun conversations(limit: Int): Flow<Result<List<Conversation>>> = conversationsFlow(limit, true)

    /**
     * A call with only a limit binds to the one-parameter overload above, not this one, because
     * Kotlin prefers the candidate that needs no default values; reaching this overload takes an
     * explicit second argument.
     */
    @Deprecated("Use conversationsFlow")
    public fun conversations(limit: Int, olderThanConversation: Conversation? = null): Flow<Result<List<Conversation>>>

    @Deprecated("Use conversationsFlow")
    public fun conversations(limit: Int, sortedByActivityDescending: Boolean = true): Flow<Result<List<Conversation>>>

    /**
     * Argument types pick between this overload and the next: a Conversation passed second lands
     * here, a Boolean passed second lands on the next, as the deprecated one-parameter form does
     * with true.
     */
    public fun conversationsFlow(
        limit: Int,
        olderThanConversation: Conversation? = null,
        conversationId: UUID? = null,
        forceRefresh: Boolean = false
    ): Flow<Result<List<Conversation>>>

    public fun conversationsFlow(
        limit: Int,
        sortedByActivityDescending: Boolean = true,
        olderThanConversation: Conversation? = null
    ): Flow<Result<List<Conversation>>>

    /**
     * A call with only a page size binds here rather than to the overload below, since this one
     * needs no default values.
     */
    public fun conversationsPaged(pageSize: Int): Flow<PagingData<Conversation>>

    public fun conversationsPaged(pageSize: Int, sortedByActivityDescending: Boolean = true): Flow<PagingData<Conversation>>

    public suspend fun createConversation(
        conversationId: UUID,
        remoteConfiguration: RemoteConfiguration? = null
    ): Result<Conversation>

    public suspend fun deleteConversation(conversationId: UUID): Int

    public suspend fun deregisterDevice(): Result<Unit>

    public fun destroy()

    public val configuration: Configuration

    public val events: SharedFlow<CoreEvent>

    @Deprecated("Use networkConnectivityStatusFlow")
    public val networkConnectivityState: StateFlow<NetworkConnectivityState>

    public val networkConnectivityStatusFlow: Flow<NetworkConnectivityState>

    public val realtimeConnectionState: Flow<RealtimeConnectionState>

    public suspend fun markAsRead(conversationEntry: ConversationEntry): Result<ConversationEntry>

    public suspend fun registerDevice(context: Context, deviceToken: String): Result<Unit>

    public fun registerHiddenPreChatValuesProvider(provider: PreChatValuesProvider)

    public fun registerTemplatedUrlValuesProvider(provider: TemplatedUrlValuesProvider)

    public fun registerUserVerificationProvider(provider: UserVerificationProvider)

    public suspend fun retrieveBusinessHours(): Result<BusinessHoursInfo>

    public suspend fun retrieveRemoteConfiguration(): Result<RemoteConfiguration>

    @Deprecated("Send the entry's message again with ConversationClient.sendMessage")
    public suspend fun retryEntry(conversationEntry: ConversationEntry): Result<ConversationEntry>

    public suspend fun revokeToken(deregisterDevice: Boolean): Result<Unit>

    public fun start(scope: CoroutineScope)

    public fun stop()

    /**
     * Delegation makes every Core function callable on the interface name itself, for example
     * CoreClient.setLogLevel(level), with each call forwarded to InternalCoreClient.Companion.
     */
    public companion object : Core by InternalCoreClient.Companion {

        /**
         * Factory used to generate new instances of a [CoreClient]
         */
        public val Factory: CoreClientFactory = InternalCoreClientFactory
    }
}
