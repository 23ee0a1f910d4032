/*
 * Implements the client of one deployment by pairing NetworkClient calls with Storage. Server
 * results are mapped to domain objects and saved in the conversation, entry, device-registration
 * and authorization stores, and reads come back from those stores as lists, flows or paged data.
 * Most messaging calls go through authorized, which takes a token from auth (stored, or newly
 * requested under a mutex) and retries once after a 401. start runs the realtime stream, whose
 * entries pass through filled and onEntryReceived into storage and then onto events. Public
 * suspend calls wrap their work in result, so failures return as Result.Error while cancellation
 * still propagates.
 */
package com.salesforce.android.smi.core.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.paging.PagingData
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.core.ConversationClient
import com.salesforce.android.smi.core.Core
import com.salesforce.android.smi.core.CoreClient
import com.salesforce.android.smi.core.CoreEvent
import com.salesforce.android.smi.core.LogCategory
import com.salesforce.android.smi.core.NetworkConnectivityState
import com.salesforce.android.smi.core.PreChatValuesProvider
import com.salesforce.android.smi.core.RealtimeConnectionState
import com.salesforce.android.smi.core.TemplatedUrlValuesProvider
import com.salesforce.android.smi.database.DeviceRegistrationStore
import com.salesforce.android.smi.database.Storage
import com.salesforce.android.smi.database.room.CoreDatabase
import com.salesforce.android.smi.network.api.auth.UserVerificationProvider
import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.auth.Auth
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.internal.NetworkClient
import com.salesforce.android.smi.network.internal.bearer
import com.salesforce.android.smi.network.internal.dto.request.ConversationRequest
import com.salesforce.android.smi.network.internal.dto.request.DeviceRequest
import com.salesforce.android.smi.network.internal.dto.request.EntryRequest
import com.salesforce.android.smi.network.internal.dto.request.TokenRequest
import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursInfo
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import com.salesforce.android.smi.network.internal.sse.RealtimeClient
import com.salesforce.android.smi.network.internal.subject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger

/**
 * The [CoreClient] of one deployment: calls the server through [NetworkClient] and keeps what it
 * gets in [Storage].
 */
internal class InternalCoreClient(
    context: Context,
    override val configuration: Configuration,
) : CoreClient {
    /**
     * Only the application context is kept, so the client never holds on to an activity.
     */
    private val appContext = context.applicationContext
    private val storage = Storage.create(appContext)
    private val network = NetworkClient(configuration.serviceAPI)
    /**
     * Conversation and entry storage is scoped to this deployment's organization id and developer
     * name.
     */
    private val conversationStorage = storage.conversationStorage(configuration.organizationId, configuration.developerName)
    private val conversationStore = conversationStorage.conversationStore
    internal val entryStore = conversationStorage.conversationEntryStore
    /**
     * This scope backs the deprecated networkConnectivityState. Its SupervisorJob keeps one
     * failing child from cancelling the others, and destroy cancels the whole scope.
     */
    private val clientScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serializes auth so that concurrent calls cannot both find no token and each request a new
     * one.
     */
    private val authMutex = Mutex()
    /**
     * Holds one ConversationClient per conversation id, shared by every caller that asks for that
     * id. destroy clears the map.
     */
    private val conversationClients = ConcurrentHashMap<UUID, ConversationClient>()

    /**
     * These fields are volatile because the register methods set them from any thread while IO
     * threads read them.
     */
    @Volatile private var preChatValuesProvider: PreChatValuesProvider? = null
    @Volatile private var userVerificationProvider: UserVerificationProvider? = null
    /**
     * Holds the running realtime collection. start checks it so that a second stream is never
     * launched while one is active.
     */
    @Volatile private var realtimeJob: Job? = null
    @Volatile private var templatedUrlValuesProvider: TemplatedUrlValuesProvider? = null

    /**
     * With no collector the emitted events are dropped. With a slow collector, up to 64 events
     * queue before emit suspends.
     */
    private val mutableEvents = MutableSharedFlow<CoreEvent>(extraBufferCapacity = 64)
    override val events: SharedFlow<CoreEvent> = mutableEvents.asSharedFlow()

    /**
     * The state starts as Disconnected and changes only in start, in the stream's finally block
     * and in stop.
     */
    private val mutableRealtimeConnectionState = MutableStateFlow(RealtimeConnectionState.Disconnected)
    override val realtimeConnectionState: Flow<RealtimeConnectionState> = mutableRealtimeConnectionState.asStateFlow()

    /**
     * Sends the current state when collection starts, then follows the default network callback.
     * onLost re-checks activeNetwork instead of assuming Unavailable, and distinctUntilChanged
     * drops repeats. The callback is unregistered when collection ends.
     */
    override val networkConnectivityStatusFlow: Flow<NetworkConnectivityState> = callbackFlow {
        val manager = appContext.getSystemService(ConnectivityManager::class.java)!!
        fun current() = if (manager.activeNetwork != null) NetworkConnectivityState.Available else NetworkConnectivityState.Unavailable
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(NetworkConnectivityState.Available)
            }

            override fun onLost(network: Network) {
                trySend(current())
            }
        }
        // Sending the current state before registering gives collectors a first value even if no
        // callback ever fires.
        trySend(current())
        manager.registerDefaultNetworkCallback(callback)
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    @Deprecated("Use networkConnectivityStatusFlow")
    override val networkConnectivityState: StateFlow<NetworkConnectivityState> by lazy {
        networkConnectivityStatusFlow.stateIn(clientScope, SharingStarted.Eagerly, NetworkConnectivityState.Unknown)
    }

    /**
     * getOrPut on a ConcurrentHashMap never replaces an existing client, although the lambda may
     * run when two callers race.
     */
    override fun conversationClient(conversationId: UUID): ConversationClient =
        conversationClients.getOrPut(conversationId) { InternalConversationClient(conversationId, this) }

    override suspend fun conversations(
        limit: Int,
        olderThanConversation: Conversation?,
        conversationId: UUID?,
        forceRefresh: Boolean,
    ): Result<List<Conversation>> = result {
        // With forceRefresh, conversations are fetched from the server before the store is read.
        // olderThanConversation acts only as a createdAt cursor.
        if (forceRefresh) fetchConversations(limit)
        conversationStore.readList(limit, conversationId, olderThanConversation?.createdAt)
    }

    override suspend fun conversations(
        limit: Int,
        sortedByActivityDescending: Boolean,
        olderThanConversation: Conversation?,
    ): Result<List<Conversation>> = result {
        // Reads the store only and makes no server call.
        conversationStore.readList(limit, null, olderThanConversation?.createdAt, sortedByActivityDescending)
    }

    @Deprecated("Use conversationsFlow")
    override fun conversations(limit: Int, olderThanConversation: Conversation?): Flow<Result<List<Conversation>>> =
        conversationsFlow(limit, olderThanConversation)

    @Deprecated("Use conversationsFlow")
    override fun conversations(limit: Int, sortedByActivityDescending: Boolean): Flow<Result<List<Conversation>>> =
        conversationsFlow(limit, sortedByActivityDescending)

    override fun conversationsFlow(
        limit: Int,
        olderThanConversation: Conversation?,
        conversationId: UUID?,
        forceRefresh: Boolean,
    ): Flow<Result<List<Conversation>>> = flow {
        // The fetch runs again on each collection. Any failure, from the fetch or from the store,
        // is emitted as a single Result.Error, after which the flow completes.
        if (forceRefresh) fetchConversations(limit)
        emitAll(conversationStore.readListAsFlow(limit, conversationId, olderThanConversation?.createdAt).map { Result.Success(it) })
    }.catch<Result<List<Conversation>>> { emit(Result.Error(it)) }

    override fun conversationsFlow(
        limit: Int,
        sortedByActivityDescending: Boolean,
        olderThanConversation: Conversation?,
    ): Flow<Result<List<Conversation>>> =
        conversationStore.readListAsFlow(limit, null, olderThanConversation?.createdAt, sortedByActivityDescending)
            .map<List<Conversation>, Result<List<Conversation>>> { Result.Success(it) }
            .catch { emit(Result.Error(it)) }

    override fun conversationsPaged(pageSize: Int): Flow<PagingData<Conversation>> =
        conversationStore.readLocalPagedList(pageSize)

    override fun conversationsPaged(pageSize: Int, sortedByActivityDescending: Boolean): Flow<PagingData<Conversation>> =
        conversationStore.readLocalPagedList(pageSize, sortedByActivityDescending)

    /**
     * Sends the configuration's pre-chat fields, the hidden ones filled by the registered
     * [PreChatValuesProvider], and stores the conversation with them.
     */
    override suspend fun createConversation(
        conversationId: UUID,
        remoteConfiguration: RemoteConfiguration?,
    ): Result<Conversation> = result {
        // Only the hidden fields go to the provider, and its answers replace fields by name. For
        // example, fields [A hidden, B, C hidden] with answers A2 and C2 become [A2, B, C2].
        // Without a provider or without hidden fields nothing changes, and an answer whose name
        // matches no field is ignored.
        val fields = remoteConfiguration?.preChatFields.orEmpty().let { fields ->
            val hidden = fields.filter { it.isHidden }
            val filled = preChatValuesProvider?.takeIf { hidden.isNotEmpty() }?.setValues(hidden).orEmpty().associateBy { it.name }
            fields.map { filled[it.name] ?: it }
        }
        // The token is kept alongside the response because its subject becomes the local
        // participant below.
        val (auth, response) = authorized { it to network.messagingApi.createConversation(it.bearer, ConversationRequest(conversationId, fields)) }
        // The server's conversation is saved first. The second save then adds the participant, the
        // sent fields and the terms under the same id. The participant list is empty when the
        // token has no subject.
        conversationStore.save(response.toDomain(configuration.organizationId, configuration.developerName))
        conversationStore.save(
            conversationId,
            listOfNotNull(auth.subject?.let { CoreParticipant(it, true) }),
            fields,
            remoteConfiguration?.termsAndConditions,
        )
    }

    override suspend fun deleteConversation(conversationId: UUID): Int = conversationStore.delete(conversationId)

    override suspend fun registerDevice(context: Context, deviceToken: String): Result<Unit> = result {
        val store = storage.deviceRegistrationStore
        // The token is stored as unregistered before the call, so a failed registration still
        // leaves it stored. It is marked registered only once the server accepts it.
        store.saveUnregistered(deviceToken)
        authorized { network.messagingApi.registerDevice(it.bearer, DeviceRequest(deviceToken)) }
        store.updateStatusRegistered()
        store.updateCapabilityVersion()
    }

    /** Removes the registration from the server and keeps the token as unregistered. */
    override suspend fun deregisterDevice(): Result<Unit> = result {
        authorized { network.messagingApi.deregisterDevice(it.bearer) }
        // The local record changes only after the server has accepted the deregistration.
        storage.deviceRegistrationStore.saveUnregistered(force = true)
    }

    /**
     * Revokes the access token and forgets it; the next call takes a new one.
     */
    override suspend fun revokeToken(deregisterDevice: Boolean): Result<Unit> = result {
        // With no device registered (the server answers 404) there is nothing to deregister.
        if (deregisterDevice) deregisterDevice().let {
            // A 404 from the server is tolerated. Any other failure, including one that is not an
            // HTTP error, aborts the revoke before the token is touched.
            if (it is Result.Error && (it.exception as? HttpException)?.code() != 404) throw it.exception
        }
        // Revoking calls the API directly rather than through authorized, so a 401 here fails
        // without a retry.
        val auth = auth()
        // The realtime stream is stopped before the token is revoked, so the stream no longer uses
        // it.
        stop()
        network.messagingApi.revokeToken(auth.bearer)
        // Forgetting the token afterwards makes the next call request a new one.
        forget(auth)
    }

    override suspend fun markAsRead(conversationEntry: ConversationEntry): Result<ConversationEntry> = result {
        authorized {
            network.messagingApi.sendEntry(it.bearer, conversationEntry.conversationId, EntryRequest.readAcknowledgement(conversationEntry.entryId))
        }
        // The inbound watermark moves only after the server has accepted the read acknowledgement,
        // and the same entry is returned.
        conversationStore.updateInboundWatermark(conversationEntry.conversationId, conversationEntry.entryId)
        conversationEntry
    }

    @Deprecated("Send the entry's message again with ConversationClient.sendMessage")
    override suspend fun retryEntry(conversationEntry: ConversationEntry): Result<ConversationEntry> {
        // A payload that is not text fails without any network call. A text payload is resent
        // under the entry's existing id.
        val message = conversationEntry.payload as? EntryPayload.TextMessage
            ?: return Result.Error(IllegalArgumentException("Only a text message can be sent again"))
        return sendText(conversationEntry.conversationId, conversationEntry.entryId, message.text)
    }

    override fun registerHiddenPreChatValuesProvider(provider: PreChatValuesProvider) {
        // A newly registered provider replaces any earlier one and takes effect from the next call
        // that reads it.
        preChatValuesProvider = provider
    }

    override fun registerTemplatedUrlValuesProvider(provider: TemplatedUrlValuesProvider) {
        templatedUrlValuesProvider = provider
    }

    /** The client takes an authenticated token from now on. */
    override fun registerUserVerificationProvider(provider: UserVerificationProvider) {
        // auth reads this on every call, and a non-null provider switches it to the authenticated
        // token slot.
        userVerificationProvider = provider
    }

    override suspend fun retrieveBusinessHours(): Result<BusinessHoursInfo> = result {
        // This call needs no token and does not go through authorized.
        network.remoteConfigApi.getBusinessHours(configuration.organizationId, configuration.developerName).toDomain()
    }

    override suspend fun retrieveRemoteConfiguration(): Result<RemoteConfiguration> = result {
        network.remoteConfigApi.getRemoteConfiguration(configuration.developerName, configuration.organizationId).toDomain()
    }

    /**
     * Opens the realtime stream in [scope]: each entry pushed is stored, then emitted on [events].
     */
    override fun start(scope: CoroutineScope) {
        // Returns early only while a stream is active, so a stream that has finished or was
        // stopped can be started again.
        if (realtimeJob?.isActive == true) return
        realtimeJob = scope.launch(Dispatchers.IO) {
            // The state stays Connecting until the server's Open event arrives.
            mutableRealtimeConnectionState.value = RealtimeConnectionState.Connecting
            try {
                // On a 401, whether from the REST call or as a RefusedException from the stream,
                // authorized collects the whole stream again with a new token.
                authorized { auth ->
                    network.realtime.events(auth).collect { event ->
                        when (event) {
                            RealtimeClient.Event.Open -> mutableRealtimeConnectionState.value = RealtimeConnectionState.Connected
                            is RealtimeClient.Event.Entry -> {
                                onEntryReceived(event.entry)
                                // The event id is recorded only after the entry has been stored
                                // and emitted. It is recorded under the kind of token used.
                                storage.authorizationStore.updateLastEventId(auth.isAuthenticated, event.eventId)
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that stop and scope cancellation end the job
                // normally. Any other failure is only logged, and the stream is not reopened.
                throw e
            } catch (e: Exception) {
                logger.log(Level.WARNING, "Realtime stream ended", e)
            } finally {
                // However the stream ends, the state returns to Disconnected.
                mutableRealtimeConnectionState.value = RealtimeConnectionState.Disconnected
            }
        }
    }

    override fun stop() {
        realtimeJob?.cancel()
        realtimeJob = null
        mutableRealtimeConnectionState.value = RealtimeConnectionState.Disconnected
    }

    override fun destroy() {
        stop()
        clientScope.cancel()
        conversationClients.clear()
        // The factory's singleton is cleared only if it still holds this instance, so destroying
        // an older client leaves a newer one in place.
        synchronized(InternalCoreClientFactory) {
            if (InternalCoreClientFactory.getInstance() === this) InternalCoreClientFactory.destroyInstance()
        }
    }

    /**
     * Stores the text as Sending under [entryId], sends it, and stores the server's entry as Sent, or
     * the server's error on the entry.
     */
    internal suspend fun sendText(conversationId: UUID, entryId: String, text: String): Result<ConversationEntry> {
        // If no token can be had, the call returns before anything is stored, so no Sending entry
        // is left behind.
        val auth = try {
            auth()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.Error(e)
        }
        val sender = CoreParticipant(auth.subject.orEmpty(), true)
        // The entry is stored right away with local time and status Sending, so it shows before
        // the server answers.
        entryStore.save(
            CoreConversationEntry(
                conversationId, entryId, sender, EntryPayload.TextMessage(entryId, text), System.currentTimeMillis(),
                status = ConversationEntryStatus.Sending,
            )
        )
        return try {
            // The server's entry takes as its sender the subject of the token actually used, which
            // after a 401 is the new one.
            val sent = authorized { network.messagingApi.sendEntry(it.bearer, conversationId, EntryRequest.text(entryId, text)).toDomain(it.subject) }
            entryStore.save(sent)
            conversationStore.updateLastActivityTimestamp(conversationId, sent)
            Result.Success(sent)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Uses the server's error message and code when errorOf returns one. Otherwise it
            // falls back to the exception's message with a null code.
            val error = network.errorOf(e)
            entryStore.updateError(entryId, error?.message ?: e.message, error?.code)
            Result.Error(e)
        }
    }

    /** Fetches entries from the server and stores them. */
    internal suspend fun fetchEntries(
        conversationId: UUID,
        limit: Int,
        timestamp: Long?,
        direction: QueryDirection,
    ): List<ConversationEntry> {
        // Templated URLs are filled before saving, so both the store and the returned list hold
        // the filled entries.
        return authorized { auth ->
            network.messagingApi.entries(auth.bearer, conversationId, limit, timestamp, direction).entries.map { it.toDomain(auth.subject) }
        }.map { filled(it) }.onEach { entryStore.save(it) }
    }

    private suspend fun fetchConversations(limit: Int) {
        authorized { network.messagingApi.conversations(it.bearer, limit) }.conversations
            .map { it.toDomain(configuration.organizationId, configuration.developerName) }
            .forEach { fetched ->
                // A stored conversation keeps its participants, pre-chat fields and terms; its last activity is the server's.
                val stored = conversationStore.read(fetched.identifier)
                // For example, a stored conversation with pre-chat fields keeps them and takes
                // only the fetched lastActivityTimestamp. A conversation not stored yet is saved
                // as fetched.
                conversationStore.save(stored?.copy(lastActivityTimestamp = fetched.lastActivityTimestamp) ?: fetched)
            }
    }

    private suspend fun onEntryReceived(received: CoreConversationEntry) {
        // The order matters: the entry is filled, saved and the conversation's activity is updated
        // before the event is emitted, so collectors find the entry already in storage.
        val entry = filled(received)
        entryStore.save(entry)
        conversationStore.updateLastActivityTimestamp(entry.conversationId, entry)
        val acknowledgement = entry.payload as? EntryPayload.ReadAcknowledgement
        // Only read acknowledgements from the other side move the outbound watermark.
        // Acknowledgements whose sender is local are skipped.
        if (acknowledgement != null && !entry.sender.isLocal) {
            conversationStore.updateOutboundWatermark(entry.conversationId, acknowledgement.acknowledgedEntryId)
        }
        mutableEvents.emit(CoreEvent.ConversationEntryEvent(entry))
    }

    /** [entry] with its web view's templated URL filled by the registered [TemplatedUrlValuesProvider]. */
    private suspend fun filled(entry: CoreConversationEntry): CoreConversationEntry {
        // Entries other than web view messages, and all entries when no provider is registered,
        // are returned unchanged.
        val payload = entry.payload as? EntryPayload.WebViewMessage ?: return entry
        val provider = templatedUrlValuesProvider ?: return entry
        return entry.copy(payload = payload.copy(webView = provider.setValues(payload.webView)))
    }

    /**
     * Runs [call] with the access token. A token that the server refuses (401), for example one it no
     * longer knows, is forgotten, and [call] runs once more with a new one.
     */
    private suspend fun <T> authorized(call: suspend (Auth) -> T): T {
        // The token is taken outside the try, so a failure to get a token is never retried.
        val auth = auth()
        return try {
            call(auth)
        } catch (e: Exception) {
            // The code is read from a REST HttpException or from the realtime refusal. Only 401
            // leads to a second attempt, and a failure on that attempt propagates.
            val code = (e as? HttpException)?.code() ?: (e as? RealtimeClient.RefusedException)?.code
            if (code != 401) throw e
            forget(auth)
            call(auth())
        }
    }

    private suspend fun forget(auth: Auth) {
        // An authenticated token is dropped by deleting the user verification token. An
        // unauthenticated one is saved again with an empty jwt, which the isNotEmpty check in auth
        // then skips.
        if (auth.isAuthenticated) {
            storage.authorizationStore.deleteUserVerificationToken()
        } else {
            storage.authorizationStore.save(auth.copy(jwt = ""))
        }
    }

    /**
     * The stored access token, or a new one from the server: authenticated with the registered
     * [UserVerificationProvider]'s token, else unauthenticated.
     */
    private suspend fun auth(): Auth = authMutex.withLock {
        // The provider is read once, so the lookup and the request below agree on whether the
        // token is authenticated.
        val provider = userVerificationProvider
        // A stored token with a non-empty jwt is returned at once. Returning from inside withLock
        // still releases the mutex.
        storage.authorizationStore.read(provider != null)?.takeIf { it.jwt.isNotEmpty() }?.let { return it }
        val request = TokenRequest(configuration.organizationId, configuration.developerName, provider?.userVerificationToken())
        // The new token is saved so that later calls reuse it instead of requesting another.
        network.messagingApi.getToken(request).toDomain().also { storage.authorizationStore.save(it) }
    }

    /**
     * The calls that need no client; [CoreClient]'s companion delegates to this.
     */
    companion object : Core {
        private val logger: Logger = Logger.getLogger(LogCategory.SMI.loggerName)

        @Deprecated("Use provideDeviceToken(context, token)")
        override suspend fun provideDeviceToken(context: Context, token: String, developerName: String): Result<String> =
            provideDeviceToken(context, token)

        /** Stores the token as unregistered; [CoreClient.registerDevice] registers it. */
        override suspend fun provideDeviceToken(context: Context, token: String): Result<String> = result {
            // Needs no client. The token waits as unregistered until registerDevice sends it.
            Storage.create(context).deviceRegistrationStore.saveUnregistered(token)
        }

        /** Destroys the client and deletes the database. */
        @Deprecated("Use clearStorage(context, clearAuthorization)")
        override suspend fun destroyStorage(context: Context): Result<Boolean> = result {
            // Steps in order: the client is destroyed, the registration cache is invalidated, then
            // the database is closed and dropped under its lock before its file is deleted.
            InternalCoreClientFactory.getInstance()?.destroy()
            DeviceRegistrationStore.invalidateCache()
            synchronized(CoreDatabase) {
                CoreDatabase.getInstance(context).close()
                CoreDatabase.destroyInstance()
            }
            context.deleteDatabase(CoreDatabase.DATABASE_NAME)
        }

        override suspend fun clearStorage(context: Context, clearAuthorization: Boolean): Result<Unit> = result {
            Storage.create(context).clear(clearAuthorization)
        }

        override suspend fun delete(context: Context, conversationId: UUID): Int =
            Storage.deleteConversation(context, conversationId)

        override fun setLogLevel(level: Level, logCategory: LogCategory) {
            // Sets the level on the java.util.logging logger named by the category.
            Logger.getLogger(logCategory.loggerName).level = level
        }

        /** The value of [block], or its error. */
        internal suspend fun <T> result(block: suspend () -> T): Result<T> = try {
            Result.Success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.log(Level.FINE, "Call failed", e)
            Result.Error(e)
        }
    }
}
