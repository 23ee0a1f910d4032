/*
 * Tests the authorization and device-registration stores and the whole-storage operations on the
 * real database. Authorization is kept apart for verified and anonymous users. A device token
 * moves from unregistered to registered and is cached in a static field. Bad stored values are
 * reported through `onError`, and clearing storage keeps device tokens.
 */
package com.salesforce.android.smi.database

import com.salesforce.android.smi.database.room.CoreDatabase
import com.salesforce.android.smi.database.storage.InternalDeviceRegistrationStore
import com.salesforce.android.smi.network.data.domain.auth.Auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StorageTest : StorageTestBase() {
    private val auth = storage.authorizationStore
    private val devices = storage.deviceRegistrationStore

    @Test
    fun authIsSavedReadUpdatedAndItsUserVerificationTokenDeleted() = runBlocking {
        val anonymous = Auth("jwt-a", "refresh-a")
        val verified = Auth("jwt-v", "refresh-v", isAuthenticated = true)
        // The third save replaces the first anonymous token, so the anonymous read returns
        // "jwt-b".
        assertTrue(auth.save(anonymous) && auth.save(verified) && auth.save(anonymous.copy(jwt = "jwt-b")))

        assertEquals(anonymous.copy(jwt = "jwt-b"), auth.read(false))
        // Only the verified row gets the event id.
        assertEquals(1, auth.updateLastEventId(true, "event-7"))
        assertEquals(verified.copy(lastEventId = "event-7"), auth.read(true))
        // This removes only the verified token; the anonymous one stays.
        auth.deleteUserVerificationToken()
        assertNull(auth.read(true))
        assertEquals("jwt-b", auth.read(false)?.jwt)
    }

    @Test
    fun deviceTokenIsSavedUnregisteredThenRegisteredUpdatedAndDeleted() = runBlocking {
        assertEquals("token-1", devices.saveUnregistered("token-1"))
        assertEquals("token-1", devices.readUnregistered())
        // An unregistered token is not found by the registered read.
        assertNull(devices.read("token-1"))

        // Marking the token registered returns it and leaves nothing unregistered.
        assertEquals("token-1", devices.updateStatusRegistered())
        assertNull(devices.readUnregistered())
        // Saving an already registered token again returns it but does not make it unregistered.
        assertEquals("token-1", devices.saveUnregistered("token-1"))
        assertNull(devices.readUnregistered())
        // The static cache holds the registered token. Invalidating it does not lose the token,
        // which is still read from the database.
        assertEquals("token-1", InternalDeviceRegistrationStore.databaseNotificationTokenCache)
        DeviceRegistrationStore.invalidateCache()
        assertNull(InternalDeviceRegistrationStore.databaseNotificationTokenCache)
        assertEquals("token-1", devices.read("token-1"))
        assertEquals("token-1", devices.updateCapabilityVersion())

        // Deleting removes the one row and clears the cache.
        assertEquals(1, devices.delete())
        assertNull(devices.read("token-1"))
        assertNull(InternalDeviceRegistrationStore.databaseNotificationTokenCache)
    }

    @Test
    fun unknownStoredStatusIsReportedThroughOnError() = runBlocking {
        val errors = mutableListOf<Exception>()
        storage.onError { _, e -> errors += e }
        devices.saveUnregistered("token-1")
        // Writes a status value the store does not know, straight into the table.
        CoreDatabase.getInstance(context).openHelper.writableDatabase.execSQL("UPDATE DatabaseNotificationToken SET status = 'Lost'")

        // The unreadable row reads as null, and exactly one IllegalArgumentException goes to
        // `onError`.
        assertNull(devices.readUnregistered())
        assertTrue(errors.single() is IllegalArgumentException)
    }

    @Test
    fun clearDeletesConversationDataAndAuthorizationOnlyWhenAsked() = runBlocking {
        val c = conversation(1).also { conversations.save(it) }
        entries.save(entry(c.identifier, "e1", 10))
        auth.save(Auth("jwt"))
        devices.saveUnregistered("token-1")

        // Without the flag, conversations are cleared but the token stays. With it, the token goes
        // too, while the device token survives both clears.
        storage.clear(false)
        assertNull(conversations.read(c.identifier))
        assertEquals("jwt", auth.read(false)?.jwt)
        storage.clear(true)
        assertNull(auth.read(false))
        assertEquals("token-1", devices.readUnregistered())
    }
}
