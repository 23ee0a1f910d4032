/*
 * Tests the entry store of one conversation against the real database. Entries are written with
 * `save` and read back with timestamp bounds in both directions, and remote paging is driven
 * through a fake fetch. Status and error updates are checked, and so is the hook that fills
 * templated web views before storing.
 */
package com.salesforce.android.smi.database

import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.webview.TemplatedWebView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConversationEntryStoreTest : StorageTestBase() {
    /**
     * One conversation for the whole test; the tests that read entries back save it first.
     */
    private val c = conversation(1)

    /**
     * Reduces a read to entry ids, so expectations can be written as lists such as ["e2", "e1"].
     */
    private suspend fun read(limit: Int, timestamp: Long?, direction: QueryDirection) =
        entries.readList(limit, c.identifier, timestamp, direction).map { it.entryId }

    @Test
    fun savedEntriesReadBackAroundATimestampInBothDirections() = runBlocking {
        conversations.save(c)
        // Five entries, e1 to e5, with timestamps 10 to 50.
        val saved = (1..5).map { entry(c.identifier, "e$it", it * 10L) }
        // Saving returns the saved entry's id.
        saved.forEach { assertEquals(it.entryId, entries.save(it)) }

        // A limit of 0 with no timestamp returns every entry, newest first.
        assertEquals(saved.reversed(), entries.readList(0, c.identifier, null, QueryDirection.Descending))
        // Before 30, limited to 2: the timestamp itself is excluded, so the result is e2 (20) and
        // e1 (10).
        assertEquals(listOf("e2", "e1"), read(2, 30, QueryDirection.Descending))
        // Ascending from 30 gives those after it, e4 and e5, still listed newest first.
        assertEquals(listOf("e5", "e4"), read(0, 30, QueryDirection.Ascending))
        // Ascending with no timestamp takes the two oldest and lists them newest first.
        assertEquals(listOf("e2", "e1"), read(2, null, QueryDirection.Ascending))
        assertEquals(listOf("e5", "e4"), entries.readListFlow(2, c.identifier, null, QueryDirection.Descending).first().map { it.entryId })
        // Saving entries adds their sender to the conversation's participants.
        assertEquals(listOf(agent), conversations.read(c.identifier)?.participants)
    }

    @Test
    fun remotePagedListPagesBackInTime() = runBlocking {
        val all = (5 downTo 1).map { entry(c.identifier, "e$it", it.toLong()) }
        val calls = mutableListOf<Pair<Long?, QueryDirection>>()
        // The fake fetch returns entries strictly older than the timestamp it is given, up to its
        // limit.
        val paged = entries.readRemotePagedList(1, c.identifier) { limit, timestamp, direction ->
            calls += timestamp to direction
            all.filter { it.timestamp < (timestamp ?: Long.MAX_VALUE) }.take(limit)
        }.load(5)

        assertEquals(all, paged)
        // The first call, with no timestamp, returned e5 to e3, so the next call asks for entries
        // older than 3.
        assertEquals(listOf(null to QueryDirection.Descending, 3L to QueryDirection.Descending), calls.take(2))
    }

    @Test
    fun statusAndErrorAreUpdated() = runBlocking {
        conversations.save(c)
        entries.save(entry(c.identifier, "e1", 10).copy(status = ConversationEntryStatus.Sending))
        var blockRan = false

        // An update returns the number of rows it changed and runs the block; an unknown id
        // changes 0 rows.
        assertEquals(1, entries.updateStatus("e1", ConversationEntryStatus.Sent) { blockRan = true })
        assertEquals(ConversationEntryStatus.Sent, single().status)
        assertEquals(1, entries.updateStatus("e1", ConversationEntryStatus.Read))
        assertEquals(ConversationEntryStatus.Read, single().status)
        // Recording an error also sets the status to Error.
        assertEquals(1, entries.updateError("e1", "offline", 503))
        assertEquals(Triple(ConversationEntryStatus.Error, "offline", 503), single().let { Triple(it.status, it.errorMessage, it.errorCode) })
        assertEquals(0, entries.updateStatus("missing", ConversationEntryStatus.Sent))
        assertEquals(true, blockRan)
    }

    /**
     * Reads the conversation's one and only entry; it fails if the count is not exactly one.
     */
    private suspend fun single(): ConversationEntry = entries.readList(0, c.identifier, null, QueryDirection.Descending).single()

    @Test
    fun templatedWebViewIsPassedThroughOnSaveBeforeItIsStored() = runBlocking {
        conversations.save(c)
        // The hook runs on save, so the stored URL already has "{token}" filled with "cached".
        entries.onSaveTemplatedWebView = { it.copy(values = mapOf("token" to "cached")) }
        entries.save(entry(c.identifier, "w", 10, EntryPayload.WebViewMessage("w", TemplatedWebView("v", "Page", "https://example.com/{token}"))))

        val payload = single().payload as EntryPayload.WebViewMessage
        assertEquals("https://example.com/cached", payload.webView.url)
    }
}
