/*
 * Runs the core client end to end against a stub server and a real on-device database, with no
 * mocks. Each test reads the configuration file, starts the stub on that file's port and asks the
 * factory for the client. An agent's part is played by raw HTTP posts to the stub, so entries
 * reach the client only through its own stream or refreshes. Results are unwrapped with `value()`,
 * and every wait is capped at ten seconds. Teardown stops the stream scope, destroys the client
 * and closes the stub, and then the base class drops the database.
 */
package com.salesforce.android.smi.core

import android.text.format.DateUtils
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.database.Storage
import com.salesforce.android.smi.database.StorageTestBase
import com.salesforce.android.smi.database.room.CoreDatabase
import com.salesforce.android.smi.network.api.auth.UserVerificationProvider
import com.salesforce.android.smi.network.data.domain.auth.Auth
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import stubs.StubServer
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger

/** The core layer's features through the real client, stores and the stub server that the test configuration names. */
@Suppress("DEPRECATION")
class CoreClientTest : StorageTestBase() {
    /**
     * Read through the test context, so the organization, deployment and port all come from the
     * test configuration file.
     */
    private val configuration = CoreConfiguration.fromFile(context)
    /**
     * Listens on the port the configuration names, so the client's requests reach this stub.
     */
    private val stub = StubServer(configuration.serviceAPI.port)
    private val client = CoreClient.Factory.create(context, configuration)
    /**
     * The client's realtime stream runs here; it is cancelled in teardown so that no stream
     * outlives the test.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * A separate HTTP client for the agent's calls, which go straight to the stub and never
     * through the core client.
     */
    private val http = OkHttpClient()

    @After
    fun stop() {
        scope.cancel()
        client.destroy()
        stub.close()
    }

    /**
     * Returns the data of a Success and rethrows an Error's exception, so a failed call fails the
     * test with the server's error. A Result that is neither would end in a ClassCastException.
     */
    private fun <T> Result<T>.value(): T = (this as? Result.Success)?.data ?: throw (this as Result.Error).exception

    /**
     * Suspends until the first element that matches arrives; if none arrives within 10 s, it
     * throws TimeoutCancellationException.
     */
    private suspend fun <T> Flow<T>.await(predicate: (T) -> Boolean): T = withTimeout(10_000) { first(predicate) }

    /**
     * Returns the status code and the body as one string, such as "201 {...}", so callers can
     * check the status with `startsWith`. The Bearer header is added only when a token is given,
     * and a response without a body fails on `!!`.
     */
    private fun post(path: String, body: String, token: String? = null): String = http.newCall(
        Request.Builder().url(stub.baseUrl + path).post(body.toRequestBody())
            .apply { token?.let { header("Authorization", "Bearer $it") } }.build()
    ).execute().use { "${it.code} ${it.body!!.string()}" }

    /** The other participant: an agent with its own token, posting an entry of [type] to the conversation. */
    private fun agentPosts(conversationId: UUID, type: String, payload: String): String {
        // Asks the stub for a token in the Agent role, for the same organization and deployment as
        // the client.
        val tokens = post("messaging/v1/tokens", """{"orgId":"${configuration.organizationId}","esDeveloperName":"${configuration.developerName}","role":"Agent"}""")
        // Pulls the accessToken value out of the JSON by regex; if it is missing, `!!` fails the
        // test.
        val token = Regex("\"accessToken\":\"([^\"]+)\"").find(tokens)!!.groupValues[1]
        // Returns the stub's "code body" string for the posted entry.
        return post("messaging/v1/conversations/$conversationId/entries", """{"type":"$type","payload":$payload}""", token)
    }

    @Test
    fun lifecycleStreamsTheOtherParticipantsEntriesIntoEventsAndTheStore() = runBlocking {
        // The stub serves this organization and deployment, and the other tests depend on the
        // configuration file naming them.
        assertEquals("00D000000000STUB" to "Stub_Messaging", configuration.organizationId to configuration.developerName)
        // An equal configuration, even as a copy, gives back the very same client instance.
        assertSame(client, CoreClient.Factory.create(context, configuration.copy()))
        // The conversation exists on the server before the stream opens, so the agent's post has a
        // target.
        val conversationId = client.createConversation(UUID.randomUUID()).value().identifier
        client.start(scope)
        client.realtimeConnectionState.await { it == RealtimeConnectionState.Connected }
        // Starting UNDISPATCHED puts the collector on `events` straight away, before the agent
        // posts. A dispatched start could begin collecting only after the entry had already
        // arrived.
        val event = scope.async(start = CoroutineStart.UNDISPATCHED) { client.events.first() }

        assertTrue(agentPosts(conversationId, "Text", """{"text":"Hi, I am Ann"}""").startsWith("201"))
        // The first event must be the entry event; any other event type fails the cast.
        val entry = (withTimeout(10_000) { event.await() } as CoreEvent.ConversationEntryEvent).conversationEntry
        assertEquals(EntryPayload.TextMessage(entry.entryId, "Hi, I am Ann"), entry.payload)
        // The entry was posted by the agent, so its sender is not the local participant.
        assertEquals(false, entry.sender.isLocal)
        // The streamed entry is also stored, and it is the only entry of the conversation.
        assertEquals(listOf(entry.entryId), client.conversationClient(conversationId).conversationEntries(10).value().map { it.entryId })
        assertEquals(NetworkConnectivityState.Available, client.networkConnectivityStatusFlow.first())

        // After stop the state must fall back to Disconnected. After destroy the factory builds a
        // new instance, which is destroyed at once so only `client` is torn down later.
        client.stop()
        client.realtimeConnectionState.await { it == RealtimeConnectionState.Disconnected }
        client.destroy()
        assertNotSame(client, CoreClient.Factory.create(context, configuration).also { it.destroy() })
    }

    @Test
    fun conversationIsCreatedWithPreChatFieldsListedAndDeleted() = runBlocking {
        // Each hidden pre-chat field gets the value "hidden <name>", for example "hidden
        // AppVersion".
        client.registerHiddenPreChatValuesProvider { hidden -> hidden.map { it.copy(value = "hidden ${it.name}") } }
        val remoteConfiguration = client.retrieveRemoteConfiguration().value()
        val conversation = client.createConversation(UUID.randomUUID(), remoteConfiguration).value()
        // Visible fields keep the defaults from the remote configuration ("" or "Billing"), while
        // the two hidden ones carry the provider's values.
        assertEquals(
            mapOf("FirstName" to "", "Email" to "", "Topic" to "Billing", "AppVersion" to "hidden AppVersion", "CustomerId" to "hidden CustomerId"),
            conversation.preChatFields.associate { it.name to it.value },
        )
        assertEquals(remoteConfiguration.termsAndConditions, conversation.termsAndConditions)
        val second = client.createConversation(UUID.randomUUID()).value()
        // `second` was created later, so newest-first order puts it first.
        val ids = listOf(second.identifier, conversation.identifier)

        // The plain list, the flow and the paged list, paged one at a time and read until two
        // items, must agree on the order.
        assertEquals(ids, client.conversations(10, forceRefresh = false).value().map { it.identifier })
        assertEquals(ids, client.conversationsFlow(10, sortedByActivityDescending = true).await { true }.value().map { it.identifier })
        assertEquals(ids, client.conversationsPaged(1).load(2).map { it.identifier })
        assertEquals(conversation.identifier, client.conversationClient(conversation.identifier).conversationId)

        // This wipes only the local store, so the next call has to rebuild the list from the
        // server.
        Storage.create(context).clear(false)
        // A limit of 0 means no limit. The lists are compared as sets because only membership
        // matters here.
        assertEquals(ids.toSet(), client.conversations(0, forceRefresh = true).value().map { it.identifier }.toSet())
        // The other participant posts while no stream runs: a forced refresh brings the older conversation's activity up.
        agentPosts(conversation.identifier, "Text", """{"text":"Still there?"}""")
        // A forced refresh is what brings the agent's new entry into the stored last-activity
        // time.
        client.conversations(10, forceRefresh = true).value()
        // Sorted by activity, the older conversation now comes first, because it has the latest
        // entry.
        assertEquals(ids.reversed(), client.conversations(10, sortedByActivityDescending = true, null).value().map { it.identifier })
        // Both delete paths return the number of conversations removed, here 1 each. Afterwards
        // the local list is empty.
        assertEquals(1, client.deleteConversation(second.identifier))
        assertEquals(1, CoreClient.delete(context, conversation.identifier))
        assertEquals(emptyList<Any>(), client.conversations(10, forceRefresh = false).value())
    }

    @Test
    fun textIsSentOrStoredWithTheServersErrorAndRetriedAndMarkedRead() = runBlocking {
        // This id is not yet known to the server, so the first send has to fail.
        val conversationClient = client.conversationClient(UUID.randomUUID())
        val failed = conversationClient.sendMessage("Before the conversation exists")
        // The failed send still leaves one entry stored. It is marked Error and carries the
        // server's 404 and message.
        assertTrue((failed as Result.Error).exception is HttpException)
        val stored = conversationClient.conversationEntries(10).value().single()
        assertEquals(Triple(ConversationEntryStatus.Error, 404, "Unknown conversation ${conversationClient.conversationId}"),
            Triple(stored.status, stored.errorCode, stored.errorMessage))

        client.createConversation(conversationClient.conversationId).value()
        // A blank text is refused once the conversation exists, and the newest stored entry
        // carries the 400.
        assertTrue(conversationClient.sendMessage(" ") is Result.Error)
        assertEquals(400, conversationClient.conversationEntries(10).value().first().errorCode)
        // Retrying the stored 404 entry keeps its entryId and now ends as Sent.
        val retried = client.retryEntry(stored).value()
        assertEquals(stored.entryId to ConversationEntryStatus.Sent, retried.entryId to retried.status)
        val sent = conversationClient.sendMessage("Where is my order?").value()
        assertTrue(sent.timestamp > retried.timestamp)
        // Newest first: the new message comes before the retried one.
        assertEquals(listOf(sent, retried), conversationClient.conversationEntriesPaged(1).load(2))

        // Marking the message as read moves the conversation's inbound high watermark to that
        // entry's timestamp. The server then returns a ReadAcknowledgement that points at the
        // entry.
        client.markAsRead(sent).value()
        assertEquals(sent.timestamp, client.conversations(1, forceRefresh = false).value().single().inboundHighWatermark)
        val acknowledgement = conversationClient.conversationEntries(1, forceRefresh = true).value().single().payload
        assertEquals(EntryPayload.ReadAcknowledgement(sent.entryId), acknowledgement)
    }

    @Test
    fun remoteConfigurationAndBusinessHoursComeFromTheDeploymentAndAnUnknownOneFails() = runBlocking {
        // The two hidden fields come from the deployment's remote configuration.
        assertEquals(listOf("AppVersion", "CustomerId"), client.retrieveRemoteConfiguration().value().preChatFields.filter { it.isHidden }.map { it.name })
        val hours = client.retrieveBusinessHours().value().businessHours
        // Seven entries, one per day, each spanning exactly 12 hours.
        assertEquals(7, hours.size)
        assertTrue(hours.all { it.endTime - it.startTime == 12 * DateUtils.HOUR_IN_MILLIS })

        // A different deployment name gets its own client, and the server answers 404 for it.
        val unknown = CoreClient.Factory.create(context, configuration.copy(developerName = "Unknown"))
        assertEquals(404, ((unknown.retrieveRemoteConfiguration() as Result.Error).exception as HttpException).code())
        unknown.destroy()
    }

    @Test
    fun deviceTokenIsRegisteredAndDeregisteredAndAVerifiedUsersTokenRevoked() = runBlocking {
        val devices = Storage.create(context).deviceRegistrationStore
        // Providing a token stores it as unregistered and returns it.
        assertEquals("device-1", CoreClient.provideDeviceToken(context, "device-1").value())
        assertEquals("device-1", devices.readUnregistered())
        client.registerDevice(context, "device-1").value()
        // Registering sends the token to the stub, which records it, and the local store then
        // reads it as registered. Deregistering removes it from the stub and turns it back into
        // unregistered.
        assertEquals(listOf("device-1"), stub.devices)
        assertEquals("device-1", devices.read("device-1"))
        client.deregisterDevice().value()
        assertEquals(emptyList<String>(), stub.devices)
        assertEquals("device-1", devices.readUnregistered())

        // With a verification provider, conversations are created for a verified user, whose
        // subject the stub derives from "customer-42".
        client.registerUserVerificationProvider(object : UserVerificationProvider {
            override suspend fun userVerificationToken() = "customer-42"
        })
        val conversation = client.createConversation(UUID.randomUUID()).value()
        assertEquals(listOf("user-customer-42"), conversation.participants.map { it.subject })
        val auth = Storage.create(context).authorizationStore
        // The verified token is kept so it can be replayed after revocation.
        val token = auth.read(true)!!.jwt
        client.revokeToken(deregisterDevice = true).value() // no device is registered for this user
        // Revoking deletes the stored verified token, and the stub now refuses the old token with
        // 401.
        assertNull(auth.read(true))
        assertTrue(post("messaging/v1/conversations", """{"conversationId":"${UUID.randomUUID()}"}""", token).startsWith("401"))

        // A stored token that the server doesn't know is refused, then replaced.
        auth.save(Auth("unknown.token.", isAuthenticated = true))
        client.createConversation(UUID.randomUUID()).value()
        assertTrue(auth.read(true)!!.jwt != "unknown.token.")
    }

    @Test
    fun storageIsClearedAndDestroyedAndTheLogLevelSet() = runBlocking {
        client.createConversation(UUID.randomUUID()).value()
        // Clearing with authorization removes both the conversations and the anonymous token.
        CoreClient.clearStorage(context, clearAuthorization = true).value()
        assertEquals(emptyList<Any>(), client.conversations(10, forceRefresh = false).value())
        assertNull(Storage.create(context).authorizationStore.read(false))

        client.createConversation(UUID.randomUUID()).value()
        client.registerDevice(context, "t").value()
        // Destroying storage deletes the database file, so a fresh store no longer knows the
        // registered token.
        assertTrue(CoreClient.destroyStorage(context).value())
        assertTrue(!context.getDatabasePath(CoreDatabase.DATABASE_NAME).exists())
        assertNull(Storage.create(context).deviceRegistrationStore.read("t"))

        // The level is set on the logger named by the SMI log category.
        CoreClient.setLogLevel(Level.FINE)
        assertEquals(Level.FINE, Logger.getLogger(LogCategory.SMI.loggerName).level)
    }

    @Test
    fun webViewUrlIsFilledByTheTemplatedUrlValuesProvider() = runBlocking {
        // Each templated URL gets the value "A-17" for "order".
        client.registerTemplatedUrlValuesProvider { it.copy(values = mapOf("order" to "A-17")) }
        val conversationId = client.createConversation(UUID.randomUUID()).value().identifier
        client.start(scope)
        client.realtimeConnectionState.await { it == RealtimeConnectionState.Connected }
        val event = scope.async(start = CoroutineStart.UNDISPATCHED) { client.events.first() }
        // "{order}" in the posted URL is the placeholder that the provider fills.
        agentPosts(conversationId, "WebView", """{"title":"Your order","templatedUrl":"https://shop.example/orders/{order}"}""")

        val conversationClient = client.conversationClient(conversationId)
        val emitted = (withTimeout(10_000) { event.await() } as CoreEvent.ConversationEntryEvent).conversationEntry
        val stored = conversationClient.conversationEntriesFlow(1).await { it.isNotEmpty() }.single()
        val paged = conversationClient.conversationEntriesPaged(1).load(1).single()
        // The filled URL must be the same in the streamed event, the stored flow and the paged
        // list.
        assertEquals(List(3) { "https://shop.example/orders/A-17" }, listOf(emitted, stored, paged).map { (it.payload as EntryPayload.WebViewMessage).webView.url })
    }
}
