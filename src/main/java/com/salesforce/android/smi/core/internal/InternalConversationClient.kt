/*
 * A ConversationClient bound to one conversation id that delegates everything to the
 * InternalCoreClient that made it. Reads use that client's entry store, while fetching and sending
 * go through its fetchEntries and sendText. Apart from the id it keeps no state of its own.
 */
package com.salesforce.android.smi.core.internal

import androidx.paging.PagingData
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.ConversationClient
import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import kotlinx.coroutines.flow.Flow
import java.util.UUID

internal class InternalConversationClient(
    override val conversationId: UUID,
    private val coreClient: InternalCoreClient,
) : ConversationClient {
    /**
     * This is a getter rather than a stored field, so every call reads the core client's store at
     * that moment.
     */
    private val entryStore get() = coreClient.entryStore

    override suspend fun conversationEntries(
        limit: Int,
        timestamp: Long?,
        direction: QueryDirection,
        forceRefresh: Boolean,
    ): Result<List<ConversationEntry>> = InternalCoreClient.result {
        // With forceRefresh, the server's page is fetched and saved first, so the read below
        // includes it. A fetch failure becomes a Result.Error through result, and the read is then
        // skipped.
        if (forceRefresh) coreClient.fetchEntries(conversationId, limit, timestamp, direction)
        entryStore.readList(limit, conversationId, timestamp, direction)
    }

    override fun conversationEntriesFlow(limit: Int): Flow<List<ConversationEntry>> =
        entryStore.readListFlow(limit, conversationId, null, QueryDirection.Descending)

    /** Pages back in time through the server's entries, storing each page. */
    override fun conversationEntriesPaged(pageSize: Int): Flow<PagingData<ConversationEntry>> =
        entryStore.readRemotePagedList(pageSize, conversationId) { limit, timestamp, direction ->
            coreClient.fetchEntries(conversationId, limit, timestamp, direction)
        }

    /**
     * Each send gets a new random entry id. The same id is used for the locally stored Sending
     * entry and for the request, so the server's entry replaces that local one.
     */
    override suspend fun sendMessage(message: String): Result<ConversationEntry> =
        coreClient.sendText(conversationId, UUID.randomUUID().toString(), message)
}
