/*
 * Tests the conversation store against the real database. It covers saving and updating, limits
 * and ordering of lists, the flow and both paged lists, and deletes that cascade to entries. It
 * also checks that watermarks never move back and that typing indicators leave the last-activity
 * time alone.
 */
package com.salesforce.android.smi.database

import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListValue
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConversationStoreTest : StorageTestBase() {

    @Test
    fun savedConversationReadsBackWithParticipantsPreChatFieldsAndTerms() = runBlocking {
        // Here the argument is the creation time, 10, not an id.
        val saved = conversation(createdAt = 10)
        assertEquals(saved.identifier, conversations.save(saved))
        assertEquals(saved, conversations.read(saved.identifier))

        val field = PreChatField("topic", choiceListId = "topics", choiceListValues = listOf(ChoiceListValue("a", "Billing"), ChoiceListValue("b", "Other", order = 1)))
        val terms = TermsAndConditions("Accept the terms", isRequired = true)
        // This overload replaces participants, pre-chat fields and terms, and returns the updated
        // conversation.
        val updated = conversations.save(saved.identifier, listOf(agent), listOf(field, PreChatField("email", order = 1)), terms)

        assertEquals(saved.copy(participants = listOf(agent), preChatFields = listOf(field, PreChatField("email", order = 1)), termsAndConditions = terms), updated)
        assertEquals(updated, conversations.read(saved.identifier))
    }

    @Test
    fun readListHonoursLimitOlderThanTimestampAndActivityOrder() = runBlocking {
        // Three conversations created at 1, 2 and 3. An entry at 50 then gives `a` the only
        // activity time.
        val (a, b, c) = listOf(1L, 2L, 3L).map { conversation(it).also { c -> conversations.save(c) } }
        conversations.updateLastActivityTimestamp(a.identifier, entry(a.identifier, "e", 50))

        // By default the list is newest created first, cut to the limit: c, then b.
        assertEquals(listOf(c.identifier, b.identifier), conversations.readList(2).map { it.identifier })
        // The bound is exclusive: older than 3 leaves out c, whose creation time is exactly 3.
        assertEquals(listOf(b.identifier, a.identifier), conversations.readList(10, olderThanTimestamp = 3).map { it.identifier })
        // By activity, `a` (50) comes first, followed by c and b.
        assertEquals(listOf(a.identifier, c.identifier, b.identifier), conversations.readList(10, sortedByActivityDescending = true).map { it.identifier })
    }

    @Test
    fun zeroLimitMeansNoLimit() = runBlocking {
        repeat(3) { conversations.save(conversation(it.toLong())) }
        // A limit of 0 returns all three.
        assertEquals(3, conversations.readList(0).size)
    }

    @Test
    fun listFlowEmitsAgainAfterALaterSave() = runBlocking {
        conversations.save(conversation(1))
        // An unlimited buffer means the collector never suspends while sending.
        val sizes = Channel<Int>(Channel.UNLIMITED)
        // The first emission carries the one saved conversation.
        val job = launch { conversations.readListAsFlow(10).collect { sizes.send(it.size) } }
        assertEquals(1, sizes.receive())
        conversations.save(conversation(2))
        // Skips any emissions in between until the size reaches 2; it fails after 10 s.
        withTimeout(10_000) { while (sizes.receive() != 2) continue }
        // Without cancel, `runBlocking` would wait forever on the collecting child.
        job.cancel()
    }

    @Test
    fun localAndRemotePagedListsPage() = runBlocking {
        val saved = (1L..3L).map { conversation(it).also { c -> conversations.save(c) } }
        // The local paged list comes newest first.
        assertEquals(saved.reversed(), conversations.readLocalPagedList(1).load(3))

        val calls = mutableListOf<Long?>()
        // The fake server returns conversations created strictly before `older`, up to the limit.
        val remote = conversations.readRemotePagedList(1) { limit, older ->
            calls += older
            (5L downTo 1L).filter { it < (older ?: Long.MAX_VALUE) }.take(limit).map { conversation(it) }
        }.load(5)
        assertEquals((5L downTo 1L).toList(), remote.map { it.createdAt })
        // The first load returned 5, 4 and 3, so the next call asks for older than 3. That call
        // gets 2, and the one after asks for older than 2.
        assertEquals(listOf(null, 3L, 2L), calls.take(3))
    }

    @Test
    fun deleteRemovesConversationAndItsEntries() = runBlocking {
        val a = conversation(1).also { conversations.save(it) }
        val b = conversation(2).also { conversations.save(it) }
        entries.save(entry(a.identifier, "e1", 5))

        // A second delete finds nothing and returns 0. The conversation's entries are deleted
        // along with it.
        assertEquals(1, conversations.delete(a.identifier))
        assertEquals(0, conversations.delete(a.identifier))
        assertNull(conversations.read(a.identifier))
        assertEquals(emptyList<Any>(), entries.readList(0, a.identifier, null, QueryDirection.Descending))
        // The static delete on Storage does the same for `b`.
        assertEquals(1, Storage.deleteConversation(context, b.identifier))
        assertNull(conversations.read(b.identifier))
    }

    @Test
    fun watermarksMoveForwardAndAreObserved() = runBlocking {
        val c = conversation(1).also { conversations.save(it) }
        entries.save(entry(c.identifier, "e1", 100))
        entries.save(entry(c.identifier, "e2", 200))
        var blockRan = false

        // A watermark is stored as the timestamp of the named entry: e2 gives 200, e1 gives 100.
        assertEquals(1, conversations.updateInboundWatermark(c.identifier, "e2") { blockRan = true })
        assertEquals(1, conversations.updateOutboundWatermark(c.identifier, "e1"))
        assertEquals(200L, conversations.readInboundHighWatermark(c.identifier))
        assertEquals(100L, conversations.readOutboundHighWatermark(c.identifier))
        assertEquals(200L, conversations.readInboundWatermarkAsFlow(c.identifier).first())
        assertEquals(100L, conversations.readOutboundWatermarkAsFlow(c.identifier).first())
        assertEquals(true, blockRan)
    }

    @Test
    fun watermarkThatWouldMoveBackIsRefused() = runBlocking {
        val c = conversation(1).also { conversations.save(it) }
        entries.save(entry(c.identifier, "e1", 100))
        entries.save(entry(c.identifier, "e2", 200))
        conversations.updateInboundWatermark(c.identifier, "e2")

        // e1 (100) is older than the current 200, so the update changes 0 rows and the watermark
        // stays at 200.
        assertEquals(0, conversations.updateInboundWatermark(c.identifier, "e1"))
        assertEquals(200L, conversations.readInboundHighWatermark(c.identifier))
    }

    @Test
    fun lastActivityIsSetByEntriesButNotByTypingIndicators() = runBlocking {
        val c = conversation(1).also { conversations.save(it) }
        // An ordinary entry sets the activity time to 300.
        assertEquals(1, conversations.updateLastActivityTimestamp(c.identifier, entry(c.identifier, "e1", 300)))
        val typing = entry(c.identifier, "t", 400, EntryPayload.Unknown("TypingStartedIndicator")).copy(entryType = ConversationEntryType.TypingStartedIndicator)
        // A typing indicator changes 0 rows, even though it is newer (400).
        assertEquals(0, conversations.updateLastActivityTimestamp(c.identifier, typing))
        assertEquals(300L, conversations.read(c.identifier)?.lastActivityTimestamp)
    }
}
