package com.salesforce.android.smi.database

import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.webview.TemplatedWebView
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import java.util.UUID

/**
 * Access conversation entry data on device.
 *
 * @see ConversationEntry
 */
interface ConversationEntryStore {

    /**
     * Called just before a TemplatedWebView will be saved to the database.
     * This can be used to implement secure caching.
     */
    var onSaveTemplatedWebView: suspend (TemplatedWebView) -> TemplatedWebView

    /**
     * Get a single page of [ConversationEntry].
     *
     * @param limit The max number of entries returned.
     * @param conversationId The conversation id to read entries for.
     * @param timestamp The timestamp around which to look for entries.
     * @param direction The direction in which to look around [timestamp].
     * @return list: all [ConversationEntry], sorted by [ConversationEntry.timestamp] with newer first.
     */
    suspend fun readList(
        limit: Int,
        conversationId: UUID,
        timestamp: Long?,
        direction: QueryDirection
    ): List<ConversationEntry>

    /**
     * Get the flow of a single page of [ConversationEntry].
     *
     * @param limit The max number of entries returned.
     * @param conversationId The conversation id to read entries for.
     * @param timestamp The timestamp around which to look for entries.
     * @param direction The direction in which to look around [timestamp].
     * @return list: all [ConversationEntry], sorted by [ConversationEntry.timestamp] with newer first.
     */
    fun readListFlow(
        limit: Int,
        conversationId: UUID,
        timestamp: Long?,
        direction: QueryDirection
    ): Flow<List<ConversationEntry>>

    /**
     * Each page comes from getConversationEntries, which takes readList's parameters minus
     * conversationId. The conversation is fixed by conversationId here, so the callback only picks
     * limit, timestamp and direction. pageSize sets the PagingData page size, and limit is what
     * each fetch is asked for.
     */
    fun readRemotePagedList(
        pageSize: Int,
        conversationId: UUID,
        getConversationEntries: suspend (limit: Int, timestamp: Long?, direction: QueryDirection) -> List<ConversationEntry>
    ): Flow<PagingData<ConversationEntry>>

    /**
     * @return the [String] id of the entry upserted.
     */
    suspend fun save(
        result: ConversationEntry,
        isDirty: Boolean = true,
        transactionBlock: suspend () -> Unit = {}
    ): String

    /**
     * transactionBlock has no default here, unlike in save. Callers with nothing to run use the
     * two-argument overload below. Both overloads should leave the entry in the same status.
     */
    suspend fun updateStatus(
        id: String,
        status: ConversationEntryStatus,
        transactionBlock: suspend () -> Unit
    ): Int

    /**
     * This is the same update as the overload above, without a transactionBlock.
     */
    suspend fun updateStatus(
        id: String,
        status: ConversationEntryStatus
    ): Int

    /**
     * message and code are both nullable, so an error can be recorded with either part, or both,
     * absent. The Int result follows the other update methods in these stores, which return a row
     * count.
     */
    suspend fun updateError(
        id: String,
        message: String?,
        code: Int?
    ): Int
}
