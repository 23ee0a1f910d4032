/*
 * Gives each database test its stores, its sample data and a paging helper, all on one database
 * file that is removed after every test. JUnit builds a new instance per test, so the fields open
 * storage again each time. The `load` helper presents a paging flow and keeps asking for the last
 * item so that pages go on loading.
 */
package com.salesforce.android.smi.database

import android.content.Context
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.salesforce.android.smi.database.room.CoreDatabase
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext

/** Storage.create on the real database file, dropped after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class StorageTestBase {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Both stores come from storage for organization "org" and deployment "dev", the values that
     * `conversation()` writes.
     */
    val storage = Storage.create(context)
    val conversations = storage.conversationStorage("org", "dev").conversationStore
    val entries = storage.conversationStorage("org", "dev").conversationEntryStore
    val agent = CoreParticipant("agent", isLocal = false, role = "Agent", displayName = "Ann")

    @After
    fun dropDatabase() {
        CoreDatabase.getInstance()?.close()
        CoreDatabase.destroyInstance()
        context.deleteDatabase(CoreDatabase.DATABASE_NAME)
    }

    /**
     * Only the creation time varies; each call gets a random id unless one is given.
     */
    fun conversation(createdAt: Long, id: UUID = UUID.randomUUID()) = Conversation(id, "org", "dev", createdAt = createdAt)

    /**
     * By default, a text entry from the agent whose text is derived from the id, for example "text
     * e1".
     */
    fun entry(conversationId: UUID, id: String, timestamp: Long, payload: EntryPayload = EntryPayload.TextMessage(id, "text $id")) =
        CoreConversationEntry(conversationId, id, agent, payload, timestamp)

    /** Presents the first PagingData of the flow, reading on until [expected] items have loaded. */
    suspend fun <T : Any> Flow<PagingData<T>>.load(expected: Int): List<T> = coroutineScope {
        // Events are ignored; only the presenter's loaded items are read.
        val presenter = object : PagingDataPresenter<T>(EmptyCoroutineContext) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        // Collects only the first PagingData the flow emits.
        val job = launch { presenter.collectFrom(first()) }
        withTimeout(10_000) {
            while (presenter.size < expected) {
                // Reading the last loaded item hints the presenter to load the next page. The loop
                // polls every 20 ms, for at most 10 s.
                if (presenter.size > 0) presenter[presenter.size - 1]
                delay(20)
            }
        }
        job.cancel()
        // The snapshot can hold more than `expected` items when a page overshoots.
        presenter.snapshot().items
    }
}
