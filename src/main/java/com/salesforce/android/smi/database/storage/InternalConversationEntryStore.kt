/*
 * Saves conversation entries with their senders and reads them back as domain entries through the
 * entry, participant and cross-reference DAOs of one database. A save writes the participant, the
 * entry row and a cross-reference from the entry's generated unitId to the sender's subject in one
 * transaction. Reading reverses this: each row's cross-reference gives the subject, and the
 * subject gives the participant. Remote entries are paged through TimestampPagingSource, keyed by
 * entry timestamp.
 */
package com.salesforce.android.smi.database.storage

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.withTransaction
import com.salesforce.android.smi.database.ConversationEntryStore
import com.salesforce.android.smi.database.room.CoreDatabase
import com.salesforce.android.smi.database.room.model.DatabaseConversationEntry
import com.salesforce.android.smi.database.room.model.crossReference.DatabaseEntriesParticipantCrossRef
import com.salesforce.android.smi.database.storage.DatabaseMappers.toDatabase
import com.salesforce.android.smi.database.storage.DatabaseMappers.toDomain
import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.webview.TemplatedWebView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.UUID

/**
 * [ConversationEntryStore] over [CoreDatabase]. An entry's sender is a participant linked to it
 * through EntriesCrossRefDao. A null timestamp reads from the newest entry ([QueryDirection.Descending])
 * or the oldest ([QueryDirection.Ascending]).
 */
internal class InternalConversationEntryStore(
    private val database: CoreDatabase,
    private val storage: InternalStorage,
) : ConversationEntryStore {
    private val entryDao = database.conversationEntryDao()
    private val participantDao = database.participantDao()
    private val crossRefDao = database.entriesCrossRefDao()

    /**
     * Applied to a WebViewMessage's web view before the entry is stored; the default returns it
     * unchanged.
     */
    override var onSaveTemplatedWebView: suspend (TemplatedWebView) -> TemplatedWebView = { it }

    override suspend fun readList(
        limit: Int,
        conversationId: UUID,
        timestamp: Long?,
        direction: QueryDirection,
    ): List<ConversationEntry> = storage.guard("Failed to read entries of $conversationId", emptyList()) {
        val newer = direction == QueryDirection.Ascending
        // For example, a Descending read with no timestamp passes Long.MAX_VALUE with newer false,
        // so every entry of the conversation is in range.
        entryDao.readList(conversationId, timestamp ?: if (newer) Long.MIN_VALUE else Long.MAX_VALUE, newer, limit)
            .map { toDomain(it) }
    }

    override fun readListFlow(
        limit: Int,
        conversationId: UUID,
        timestamp: Long?,
        direction: QueryDirection,
    ): Flow<List<ConversationEntry>> {
        // Unlike readList this flow has no guard: a row that fails to map, such as one with an
        // unknown payload type, ends the flow with that exception.
        val newer = direction == QueryDirection.Ascending
        return entryDao.readListAsFlow(conversationId, timestamp ?: if (newer) Long.MIN_VALUE else Long.MAX_VALUE, newer, limit)
            .map { list -> list.map { toDomain(it) } }
    }

    /**
     * Pages back in time: each page asks for entries older than the oldest one of the page before.
     */
    override fun readRemotePagedList(
        pageSize: Int,
        conversationId: UUID,
        getConversationEntries: suspend (limit: Int, timestamp: Long?, direction: QueryDirection) -> List<ConversationEntry>,
    ): Flow<PagingData<ConversationEntry>> = Pager(PagingConfig(pageSize)) {
        // The first key is null, so the fetch starts at the newest entry; a page with timestamps
        // 300, 200, 100 gives 100 as the next key, and an empty page gives null.
        TimestampPagingSource { limit, key ->
            getConversationEntries(limit, key, QueryDirection.Descending).let { page -> page to page.minOfOrNull { it.timestamp } }
        }
    }.flow

    override suspend fun save(result: ConversationEntry, isDirty: Boolean, transactionBlock: suspend () -> Unit): String {
        // Only WebViewMessage payloads go through the hook, and it runs before the transaction
        // opens.
        val payload = result.payload.let {
            if (it is EntryPayload.WebViewMessage) it.copy(webView = onSaveTemplatedWebView(it.webView)) else it
        }
        return database.withTransaction {
            participantDao.save(result.sender.toDatabase())
            entryDao.save(result.toDatabase(payload, isDirty))
            // The row is read back to learn the unitId Room generated; if it is missing,
            // requireNotNull throws and the transaction rolls back.
            val unitId = requireNotNull(entryDao.read(result.entryId)).unitId
            crossRefDao.save(DatabaseEntriesParticipantCrossRef(unitId, result.sender.subject))
            // The caller's block runs inside the same transaction, so an exception from it rolls
            // back the participant, entry and cross-reference writes.
            transactionBlock()
            result.entryId
        }
    }

    /**
     * The block runs after the update in the same transaction, even when no row matched and the
     * count is 0.
     */
    override suspend fun updateStatus(id: String, status: ConversationEntryStatus, transactionBlock: suspend () -> Unit): Int =
        database.withTransaction { entryDao.updateStatus(id, status.name).also { transactionBlock() } }

    /**
     * The same update, with no transaction and no callback.
     */
    override suspend fun updateStatus(id: String, status: ConversationEntryStatus): Int = entryDao.updateStatus(id, status.name)

    /**
     * Also sets the entry's status to [ConversationEntryStatus.Error].
     */
    override suspend fun updateError(id: String, message: String?, code: Int?): Int = entryDao.updateError(id, message, code)

    private suspend fun toDomain(entry: DatabaseConversationEntry): ConversationEntry {
        // Each stored entry is expected to have a cross-reference; its subject picks the sender,
        // and a subject with no participant row becomes a bare CoreParticipant with isLocal false.
        val subject = crossRefDao.read(entry.unitId.toInt()).subject
        return entry.toDomain(participantDao.read(subject)?.toDomain() ?: CoreParticipant(subject, false))
    }
}
