package com.salesforce.android.smi.database.storage

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.map
import androidx.room.withTransaction
import com.salesforce.android.smi.database.ConversationStore
import com.salesforce.android.smi.database.room.CoreDatabase
import com.salesforce.android.smi.database.room.model.DatabaseConversation
import com.salesforce.android.smi.database.room.model.DatabaseConversationWithRelated
import com.salesforce.android.smi.database.room.model.partialEntities.ConversationInboundHighWatermarkUpdate
import com.salesforce.android.smi.database.room.model.partialEntities.ConversationOutboundHighWatermarkUpdate
import com.salesforce.android.smi.database.storage.DatabaseMappers.toDatabase
import com.salesforce.android.smi.database.storage.DatabaseMappers.toDomain
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * [ConversationStore] over [CoreDatabase]. A conversation's participants are those saved into it
 * and those that sent its entries (ActiveParticipantDao).
 */
internal class InternalConversationStore(
    private val database: CoreDatabase,
    private val storage: InternalStorage,
) : ConversationStore {
    private val conversationDao = database.conversationDao()
    private val participantDao = database.participantDao()
    private val preChatFieldDao = database.preChatFieldDao()
    private val choiceListValueDao = database.choiceListValueDao()

    /**
     * A failed read or mapping reports to onError and returns null, the same result as a missing
     * conversation.
     */
    override suspend fun read(id: UUID): Conversation? = storage.guard("Failed to read conversation $id", null) {
        conversationDao.read(id)?.let { toDomain(it) }
    }

    override suspend fun readList(
        limit: Int,
        conversationId: UUID?,
        olderThanTimestamp: Long?,
        sortedByActivityDescending: Boolean,
    ): List<Conversation> = storage.guard("Failed to read conversations", emptyList()) {
        // startTimestamp runs inside the guard too, and the DAO receives the lower of the two
        // bounds.
        conversationDao.readList(limit, timestamp = startTimestamp(conversationId, olderThanTimestamp), orderByActivityDescending = sortedByActivityDescending)
            .map { toDomain(it) }
    }

    override fun readListAsFlow(
        limit: Int,
        conversationId: UUID?,
        olderThanTimestamp: Long?,
        sortedByActivityDescending: Boolean,
    ): Flow<List<Conversation>> = flow {
        // The flow builder runs the suspending startTimestamp lookup when collection starts; the
        // bound then stays fixed for that collection, and errors reach the collector unguarded.
        emitAll(conversationDao.readListAsFlow(limit, timestamp = startTimestamp(conversationId, olderThanTimestamp), orderByActivityDescending = sortedByActivityDescending))
    }.map { list -> list.map { toDomain(it) } }

    /**
     * Lists start below [olderThanTimestamp] and below the creation time of [conversationId].
     */
    private suspend fun startTimestamp(conversationId: UUID?, olderThanTimestamp: Long?): Long = minOf(
        olderThanTimestamp ?: Long.MAX_VALUE,
        conversationId?.let { conversationDao.read(it)?.conversation?.createdAt } ?: Long.MAX_VALUE,
    )

    /**
     * Replaces the whole conversation: participants first, then the conversation row with its
     * subjects as JSON, then its pre-chat fields.
     */
    override suspend fun save(result: Conversation): UUID = database.withTransaction {
        result.participants.forEach { participantDao.save(it.toDatabase()) }
        conversationDao.save(
            DatabaseConversation(
                result.identifier, result.organizationId, result.developerName, result.createdAt,
                result.lastActivityTimestamp, result.inboundHighWatermark, result.outboundHighWatermark,
                DatabaseMappers.subjectsToJson(result.participants.map { it.subject }),
                DatabaseMappers.termsToJson(result.termsAndConditions),
            )
        )
        // Deleting first makes the stored fields match result.preChatFields exactly, so fields
        // missing from result disappear.
        preChatFieldDao.delete(result.identifier)
        savePreChatFields(result.identifier, result.preChatFields)
        result.identifier
    }

    override suspend fun save(
        id: UUID,
        participants: List<CoreParticipant>,
        preChatFields: List<PreChatField>?,
        termsAndConditions: TermsAndConditions?,
    ): Conversation = database.withTransaction {
        // This save only extends a stored conversation; a missing one throws
        // NoSuchElementException and the transaction writes nothing.
        val stored = conversationDao.read(id)?.conversation ?: throw NoSuchElementException("No conversation $id")
        participants.forEach { participantDao.save(it.toDatabase()) }
        // Stored subjects come first and distinct keeps first occurrences: stored [a, b] plus new
        // [b, c] gives [a, b, c].
        val subjects = (DatabaseMappers.jsonToSubjects(stored.participantSubjects) + participants.map { it.subject }).distinct()
        // Null termsAndConditions keeps the stored terms, so this call can add or replace terms
        // but never clear them.
        conversationDao.update(
            stored.copy(
                participantSubjects = DatabaseMappers.subjectsToJson(subjects),
                termsAndConditions = termsAndConditions?.let { DatabaseMappers.termsToJson(it) } ?: stored.termsAndConditions,
            )
        )
        // A null list leaves pre-chat fields untouched; a given list is written without deleting
        // existing fields, unlike the full save.
        preChatFields?.let { savePreChatFields(id, it) }
        requireNotNull(conversationDao.read(id))
    }.let { toDomain(it) }

    /**
     * Choice values are written only for fields with a choiceListId, each stored under that id.
     */
    private suspend fun savePreChatFields(id: UUID, fields: List<PreChatField>) = fields.forEach { field ->
        preChatFieldDao.save(field.toDatabase(id))
        field.choiceListId?.let { listId -> field.choiceListValues.forEach { choiceListValueDao.save(it.toDatabase(listId)) } }
    }

    override suspend fun delete(id: UUID): Int = conversationDao.delete(id)

    /**
     * The inbound and outbound updates differ only in the watermark they compare and the partial
     * row they write.
     */
    override suspend fun updateInboundWatermark(id: UUID, entryId: String, transactionBlock: (suspend () -> Unit)?): Int =
        updateWatermark(id, entryId, transactionBlock, { it.inboundHighWatermark }) {
            conversationDao.updatePartial(ConversationInboundHighWatermarkUpdate(id, it))
        }

    override suspend fun updateOutboundWatermark(id: UUID, entryId: String, transactionBlock: (suspend () -> Unit)?): Int =
        updateWatermark(id, entryId, transactionBlock, { it.outboundHighWatermark }) {
            conversationDao.updatePartial(ConversationOutboundHighWatermarkUpdate(id, it))
        }

    /**
     * Moves a watermark to the stored entry's timestamp only when that is later; 0 when the
     * conversation or entry is not stored or the watermark would not move forward.
     */
    private suspend fun updateWatermark(
        id: UUID,
        entryId: String,
        transactionBlock: (suspend () -> Unit)?,
        current: (DatabaseConversation) -> Long,
        update: suspend (Long) -> Int,
    ): Int = database.withTransaction {
        // Without a stored conversation the transaction returns 0 and writes nothing.
        val conversation = conversationDao.read(id)?.conversation ?: return@withTransaction 0
        // The entry is looked up by id alone, and its stored timestamp becomes the candidate
        // watermark.
        val timestamp = database.conversationEntryDao().read(entryId)?.timestamp ?: return@withTransaction 0
        // Equal or older timestamps change nothing: with the watermark at 500, an entry at 500 or
        // 400 gives 0, while one at 600 writes 600.
        if (timestamp <= current(conversation)) return@withTransaction 0
        // The block runs only when the partial update changed a row, inside the transaction, so
        // its failure rolls the watermark back.
        update(timestamp).also { if (it > 0) transactionBlock?.invoke() }
    }

    /**
     * Goes through read, so a failed read and a missing conversation both give 0.
     */
    override suspend fun readInboundHighWatermark(id: UUID): Long = read(id)?.inboundHighWatermark ?: 0

    /**
     * Maps the first row of the observed list to its inbound watermark, 0 when there is none;
     * distinctUntilChanged drops emissions where other columns changed but the watermark did not.
     */
    override fun readInboundWatermarkAsFlow(id: UUID): Flow<Long> =
        conversationDao.readListAsFlow(0, id).map { it.firstOrNull()?.conversation?.inboundHighWatermark ?: 0 }.distinctUntilChanged()

    override suspend fun readOutboundHighWatermark(id: UUID): Long = read(id)?.outboundHighWatermark ?: 0

    /**
     * Same as the inbound flow, for the outbound watermark.
     */
    override fun readOutboundWatermarkAsFlow(id: UUID): Flow<Long> =
        conversationDao.readListAsFlow(0, id).map { it.firstOrNull()?.conversation?.outboundHighWatermark ?: 0 }.distinctUntilChanged()

    override suspend fun updateLastActivityTimestamp(
        id: UUID,
        conversationEntry: CoreConversationEntry,
        transactionBlock: (suspend () -> Unit)?,
    ): Int {
        // Typing and acknowledgement entries return 0 before any transaction, so they never move
        // lastActivityTimestamp or run the block.
        if (conversationEntry.entryType in NO_ACTIVITY_TYPES) return 0
        return database.withTransaction {
            // The entry's timestamp is written as given, not compared with the stored one; the
            // block runs only when a row was updated.
            conversationDao.updateLastActivityTimestamp(id, conversationEntry.timestamp).also { if (it > 0) transactionBlock?.invoke() }
        }
    }

    override fun readRemotePagedList(
        pageSize: Int,
        getConversations: suspend (limit: Int, olderThanTimestamp: Long?) -> List<Conversation>,
    ): Flow<PagingData<Conversation>> = Pager(PagingConfig(pageSize)) {
        // The next key is the createdAt of the page's last conversation, which getConversations
        // receives as olderThanTimestamp for the following page.
        TimestampPagingSource { limit, key -> getConversations(limit, key).let { it to it.lastOrNull()?.createdAt } }
    }.flow

    override fun readLocalPagedList(pageSize: Int, sortedByActivityDescending: Boolean): Flow<PagingData<Conversation>> =
        Pager(PagingConfig(pageSize)) { conversationDao.readPagedList(orderByActivityDescending = sortedByActivityDescending) }
            .flow.map { data -> data.map { toDomain(it) } }

    private suspend fun toDomain(related: DatabaseConversationWithRelated): Conversation = with(related.conversation) {
        // Reads the whole active-participant view on the IO dispatcher and keeps only this
        // conversation's rows in memory.
        val active = withContext(Dispatchers.IO) { database.activeParticipantDao().read() }
            .filter { it.conversationId == identifier }.map { it.subject }
        // The view has one row per entry, so a sender appears many times; distinct reduces the
        // list to one per subject, with saved subjects first, and a subject with no participant
        // row becomes a bare CoreParticipant.
        val participants = (DatabaseMappers.jsonToSubjects(participantSubjects) + active).distinct()
            .map { participantDao.read(it)?.toDomain() ?: CoreParticipant(it, false) }
        Conversation(
            identifier, organizationId, developerName, createdAt, lastActivityTimestamp, inboundHighWatermark,
            outboundHighWatermark, participants, related.preChatFields.map { it.toDomain() },
            DatabaseMappers.jsonToTerms(termsAndConditions),
        )
    }

    private companion object {
        /**
         * Entries of these types do not count as activity in a conversation.
         */
        val NO_ACTIVITY_TYPES = setOf(
            ConversationEntryType.TypingStartedIndicator, ConversationEntryType.TypingStoppedIndicator,
            ConversationEntryType.ReadAcknowledgement, ConversationEntryType.DeliveryAcknowledgement,
        )
    }
}

/**
 * Pages a remote list by timestamp: [fetch] gets (limit, key) and returns a page and the key of the
 * next one (null at the end). The first page has a null key.
 */
internal class TimestampPagingSource<T : Any>(
    private val fetch: suspend (limit: Int, key: Long?) -> Pair<List<T>, Long?>,
) : PagingSource<Long, T>() {
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, T> = try {
        // loadSize is the count Paging asks for, which by default is larger than pageSize on the
        // first load.
        val (items, next) = fetch(params.loadSize, params.key)
        // Pages only forward, so prevKey is always null; paging stops when a page is empty or the
        // next key equals the current one, so a key of 100 that returns next 100 ends the list
        // instead of loading the same page again.
        LoadResult.Page(items, prevKey = null, nextKey = next.takeIf { items.isNotEmpty() && it != params.key })
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so a cancelled load stops its coroutine instead of appearing as
        // a load error.
        throw e
    } catch (e: Exception) {
        // Any other failure becomes LoadResult.Error, which Paging exposes as an error load state
        // that can be retried.
        LoadResult.Error(e)
    }

    /**
     * With no refresh key, every refresh starts again from the first page.
     */
    override fun getRefreshKey(state: PagingState<Long, T>): Long? = null
}
