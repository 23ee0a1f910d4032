/*
 * The example: the host app's part for the core library, run under Robolectric against the stub server (started
 * in-process on the port that src/test/assets/configFile.json names). It reads the configuration, creates the client,
 * starts it, retrieves the remote configuration and business hours, creates a conversation, sends two messages,
 * lists the conversations and the entries, marks one read, and prints what came back.
 *
 *     mvn -B test -Dtest=CoreExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package examples

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.CoreClient
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.core.RealtimeConnectionState
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import java.util.UUID

/**
 * Robolectric supplies the application context, so the assets file and the Android classes the
 * client needs work inside a JVM test.
 */
@RunWith(RobolectricTestRunner::class)
class CoreExample {
    @Test
    fun run() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val configuration = CoreConfiguration.fromFile(context)
        // The stub server listens on the port of the configured URL; use closes it when the block
        // ends, even when a call throws. A URL without an explicit port gives -1 here.
        StubServer(configuration.serviceAPI.port).use {
            println("Configuration: $configuration")
            val client = CoreClient.Factory.create(context, configuration)
            // Each field the client hands over gets the value "example-" plus its name, so a field
            // named Email is sent as example-Email.
            client.registerHiddenPreChatValuesProvider { fields -> fields.map { it.copy(value = "example-${it.name}") } }
            // The client's work runs in this scope; it is cancelled before destroy, when the
            // example ends.
            val scope = CoroutineScope(Dispatchers.IO)
            client.start(scope)
            // start must come first. first suspends until the state reaches Connected and returns
            // it, and withTimeout throws if that takes longer than 10,000 ms.
            println("Realtime: " + withTimeout(10_000) { client.realtimeConnectionState.first { it == RealtimeConnectionState.Connected } })

            val remoteConfiguration = client.retrieveRemoteConfiguration().value()
            println("Pre-chat fields: " + remoteConfiguration.preChatFields.joinToString { "${it.name}${if (it.isHidden) " (hidden)" else ""}" })
            println("Business hours open now: " + client.retrieveBusinessHours().value().isWithinBusinessHours())

            // A fresh random id each run, so every run creates a new conversation with the fields
            // and values of the remote configuration.
            val conversation = client.createConversation(UUID.randomUUID(), remoteConfiguration).value()
            println("Conversation ${conversation.identifier}, pre-chat values: " + conversation.preChatFields.joinToString { "${it.name}=${it.value}" })

            val conversationClient = client.conversationClient(conversation.identifier)
            // The messages are sent one after the other, so the first is stored before the second;
            // each result carries the status it was stored with.
            val first = conversationClient.sendMessage("Hello").value()
            val second = conversationClient.sendMessage("Where is my order?").value()
            println("Sent: ${first.entryId} ${first.status}, ${second.entryId} ${second.status}")

            // forceRefresh fetches the list from the server rather than reading only what is
            // stored.
            println("Conversations: " + client.conversations(10, forceRefresh = true).value().joinToString { it.identifier.toString() })
            conversationClient.conversationEntries(10).value().forEach {
                // Only text messages have text; other payloads print null.
                println("Entry ${it.timestamp} ${it.status} ${(it.payload as? EntryPayload.TextMessage)?.text}")
            }
            client.markAsRead(second).value()
            // This reads stored data only, and single throws unless exactly one conversation comes
            // back.
            println("Marked read; inbound watermark: " + client.conversations(1, forceRefresh = false).value().single().inboundHighWatermark)

            scope.cancel()
            client.destroy()
        }
    }

    /**
     * Unwraps a result so that any failed call throws and ends the example at that step.
     */
    private fun <T> Result<T>.value(): T = when (this) {
        is Result.Success -> data
        is Result.Error -> throw exception
    }
}
