/*
 * Opens the shared CoreDatabase and hands out the authorization, device-registration and
 * conversation stores built on it, passing this instance so their reads go through guard. guard is
 * where read failures reach the block set by onError. clear empties the conversation tables, and
 * on request the authorization table, with raw DELETE statements.
 */
package com.salesforce.android.smi.database.storage

import android.content.Context
import androidx.room.util.performSuspending
import androidx.sqlite.execSQL
import com.salesforce.android.smi.database.AuthorizationStore
import com.salesforce.android.smi.database.ConversationEntryStore
import com.salesforce.android.smi.database.ConversationStorage
import com.salesforce.android.smi.database.ConversationStore
import com.salesforce.android.smi.database.DeviceRegistrationStore
import com.salesforce.android.smi.database.Storage
import com.salesforce.android.smi.database.room.CoreDatabase
import kotlinx.coroutines.CancellationException

/**
 * The default [Storage], over [CoreDatabase].
 */
internal class InternalStorage(context: Context) : Storage {
    private val database: CoreDatabase = CoreDatabase.getInstance(context)

    /**
     * Volatile because onError may be called on one thread while stores report errors from
     * coroutines on others; the default block ignores errors.
     */
    @Volatile
    private var errorBlock: (message: String, exception: Exception) -> Unit = { _, _ -> }

    override fun onError(block: (message: String, exception: Exception) -> Unit) {
        errorBlock = block
    }

    /**
     * Runs a read; when it fails, hands the error to the [onError] block and returns [fallback].
     */
    suspend fun <T> guard(message: String, fallback: T, block: suspend () -> T): T = try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so guard never turns a cancelled coroutine into the fallback
        // value.
        throw e
    } catch (e: Exception) {
        errorBlock(message, e)
        fallback
    }

    override val authorizationStore: AuthorizationStore =
        InternalAuthorizationStore(database.authorizationTokenDao(), this)

    override val deviceRegistrationStore: DeviceRegistrationStore =
        InternalDeviceRegistrationStore(database.notificationTokenDao(), this)

    /**
     * Each call builds new stores over the same shared database and guard.
     */
    override fun conversationStorage(organizationId: String, developerName: String): ConversationStorage =
        object : ConversationStorage {
            override val conversationStore: ConversationStore = InternalConversationStore(database, this@InternalStorage)
            override val conversationEntryStore: ConversationEntryStore = InternalConversationEntryStore(database, this@InternalStorage)
        }

    override suspend fun clear(clearAuthorization: Boolean) {
        // The authorization table is added only when clearAuthorization is true, and the
        // notification token table is never listed, so clear keeps the device registration.
        val tables = CONVERSATION_TABLES + if (clearAuthorization) listOf("DatabaseAuthorizationToken") else emptyList()
        // The flags ask for a writable connection inside a transaction, so all the deletes apply
        // together or not at all.
        performSuspending(database, false, true) { connection ->
            tables.forEach { connection.execSQL("DELETE FROM `$it`") }
        }
    }

    private companion object {
        val CONVERSATION_TABLES = listOf(
            "DatabaseConversation", "DatabaseConversationEntry", "DatabaseEntriesParticipantCrossRef",
            "DatabaseParticipant", "DatabasePreChatField", "DatabaseChoiceListValue",
        )
    }
}
