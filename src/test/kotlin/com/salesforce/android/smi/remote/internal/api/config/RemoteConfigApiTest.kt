/*
 * Calls the remote configuration API directly, through a network client pointed at a stub server.
 * The known deployment's pre-chat fields, hidden fields, choice list and terms are checked, and an
 * unknown deployment must fail with 404.
 */
package com.salesforce.android.smi.remote.internal.api.config

import com.salesforce.android.smi.network.internal.NetworkClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.HttpException
import stubs.StubServer
import java.net.URL

class RemoteConfigApiTest {
    @Test
    fun remoteConfigurationOfTheDeploymentAndNotFoundForAnUnknownOne() = runBlocking {
        // `use` closes the stub even when an assertion fails.
        StubServer().use { stub ->
            val api = NetworkClient(URL(stub.baseUrl)).remoteConfigApi
            val config = api.getRemoteConfiguration("Stub_Messaging", "00D000000000STUB").toDomain()
            assertEquals(listOf("FirstName", "Email", "Topic", "AppVersion", "CustomerId"), config.preChatFields.map { it.name })
            assertEquals(listOf("AppVersion", "CustomerId"), config.preChatFields.filter { it.isHidden }.map { it.name })
            val topic = config.preChatFields.single { it.name == "Topic" }
            // The Topic field defaults to "Billing" and has three choices.
            assertEquals("Billing" to 3, topic.value to topic.choiceListValues.size)
            assertEquals(true, config.termsAndConditions?.isRequired)
            // `assertThrows` takes a plain lambda, so the suspend call is wrapped in its own
            // `runBlocking`.
            val error = assertThrows(HttpException::class.java) { runBlocking { api.getRemoteConfiguration("Unknown", "00D000000000STUB") } }
            assertEquals(404, error.code())
        }
    }
}
