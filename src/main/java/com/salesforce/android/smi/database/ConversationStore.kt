package com.salesforce.android.smi.database

import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import java.util.UUID

/**
 * Access conversation data on device.
 *
 * @see Conversation
 */
interface ConversationStore {

    /**
     * Get a single [Conversation].
     *
     * @return the conversation or null if it doesn't exist.
     */
    suspend fun read(id: UUID): Conversation?

    /**
     * Get a list of [Conversation].
     *
     * @param limit the num of items to fetch
     * @param conversationId the conversation to start pagination from (exclusive)
     * @param olderThanTimestamp get conversations only older than this timestamp (exclusive)
     * @return the conversations or empty list if they don't exist.
     */
    suspend fun readList(
        limit: Int,
        conversationId: UUID? = null,
        olderThanTimestamp: Long? = null,
        sortedByActivityDescending: Boolean = false
    ): List<Conversation>

    /**
     * Get a list of [Conversation] as a [Flow].
     *
     * @param limit the num of items to fetch
     * @param conversationId the conversation to start pagination from (exclusive)
     * @param olderThanTimestamp get conversations only older than this timestamp (exclusive)
     * @return a flow providing updates for the list of the conversations
     */
    fun readListAsFlow(
        limit: Int,
        conversationId: UUID? = null,
        olderThanTimestamp: Long? = null,
        sortedByActivityDescending: Boolean = false
    ): Flow<List<Conversation>>

    /**
     * Save a [Conversation].
     *
     * A [Conversation] has a unique id and may be saved multiple times with the same id, in which case the existing [Conversation] with matching id would be replaced.
     *
     * @return the [UUID] id of the [Conversation] upserted.
     */
    suspend fun save(result: Conversation): UUID

    /**
     * Modify a [Conversation] by inserting [Participant], [PreChatField], and [TermsAndConditions] data.
     * This assumes the [UUID] is pre-existing.
     *
     * @param id The [UUID] of the conversation to update.
     * @param participants [List] of [Participant] to add.
     * @param preChatFields [List] of [PreChatField] to add.
     * @param termsAndConditions, [TermsAndConditions] to add.
     *
     * @return The upserted [Conversation]
     *
     * @see Conversation
     */
    suspend fun save(
        id: UUID,
        participants: List<CoreParticipant> = listOf(),
        preChatFields: List<PreChatField>? = null,
        termsAndConditions: TermsAndConditions? = null
    ): Conversation

    /**
     * Delete a [Conversation] and all [ConversationEntry] and [Participant] within.
     *
     * @return The number of conversations deleted, 1 for success and 0 for non-existent id or some failure
     */
    suspend fun delete(id: UUID): Int

    /**
     * Updates the inbound watermark value for a conversation if entryId is greater than the current watermark.
     *
     * @param id The conversation id to read watermark for.
     * @param entryId The [String] entryId to set watermark to.
     * @param transactionBlock optional code to execute in transaction after updating.
     *
     * @return rows modified, 1 for success or 0 for did not modify
     */
    suspend fun updateInboundWatermark(
        id: UUID,
        entryId: String,
        transactionBlock: (suspend () -> Unit)? = null
    ): Int

    /**
     * Gets the inbound watermark value for a conversation.
     *
     * @param id The conversation id to read watermark for.
     *
     * @return [Long] away from the epoch, 0 for a conversation with no inbound messages
     */
    suspend fun readInboundHighWatermark(id: UUID): Long

    /**
     * Gets the inbound watermark value for a conversation as a flow.
     *
     * @param id The conversation id to read watermark for.
     *
     * @return [Long] away from the epoch, 0 for a conversation with no inbound messages
     */
    fun readInboundWatermarkAsFlow(id: UUID): Flow<Long>

    /**
     * Updates the outbound watermark value for a conversation if entryId is greater than the current watermark.
     *
     * @param id The conversation id to read watermark for.
     * @param entryId The [String] entryId to set watermark to.
     * @param transactionBlock optional code to execute in transaction after updating.
     *
     * @return rows modified, 1 for success or 0 for did not modify
     */
    suspend fun updateOutboundWatermark(
        id: UUID,
        entryId: String,
        transactionBlock: (suspend () -> Unit)? = null
    ): Int

    /**
     * Updates the lastActivityTimestamp on a conversation.
     * Update will fail if entry is in list of entries to exclude from setting activity timestamps.
     *
     * @param id The conversation id to update.
     * @param conversationEntry The conversation entry for entry type.
     * @param transactionBlock optional code to execute in transaction after updating.
     *
     * @return rows modified, 1 for success or 0 for did not modify
     */
    suspend fun updateLastActivityTimestamp(
        id: UUID,
        conversationEntry: CoreConversationEntry,
        transactionBlock: (suspend () -> Unit)? = null
    ): Int

    /**
     * Gets the outbound watermark value for a conversation.
     * If no outbound watermark we return 0 or the epoch.
     *
     * @param id The conversation id to read watermark for.
     *
     * @return [Long] away from the epoch, 0 for a conversation with no outbound messages
     */

    suspend fun readOutboundHighWatermark(id: UUID): Long

    /**
     * Gets the outbound watermark value for a conversation as a flow.
     * If no outbound watermark we return 0 or the epoch.
     *
     * @param id The conversation id to read watermark for.
     *
     * @return [Long] away from the epoch, 0 for a conversation with no outbound messages
     */

    fun readOutboundWatermarkAsFlow(id: UUID): Flow<Long>

    /**
     * Pages come from getConversations. It takes the same limit and olderThanTimestamp as
     * readList, where olderThanTimestamp is exclusive. So each fetch should return only
     * conversations strictly older than the timestamp it is given. Otherwise the conversation at a
     * page boundary would appear twice. A null olderThanTimestamp matches readList's default of
     * null. This source has no conversationId cursor and no sort flag, so getConversations decides
     * both where a page starts and its order. pageSize sets the PagingData page size, and limit is
     * what each fetch is asked for. Unlike readLocalPagedList, this depends on whatever
     * getConversations reaches rather than only on stored rows.
     */
    fun readRemotePagedList(
        pageSize: Int,
        getConversations: suspend (limit: Int, olderThanTimestamp: Long?) -> List<Conversation>
    ): Flow<PagingData<Conversation>>

    /**
     * This pages over stored conversations only, with no fetch callback.
     * sortedByActivityDescending defaults to false, the same default as readList and
     * readListAsFlow. Keep these defaults in step so the paged and unpaged reads list
     * conversations in the same order unless a caller asks otherwise. Ordering by activity relies
     * on the lastActivityTimestamp kept by updateLastActivityTimestamp. That method declines some
     * entry types, so their arrival does not move a conversation up.
     */
    fun readLocalPagedList(
        pageSize: Int,
        sortedByActivityDescending: Boolean = false
    ): Flow<PagingData<Conversation>>
}
