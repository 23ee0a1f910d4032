package com.salesforce.android.smi.core

import androidx.paging.PagingData
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * The entries of one conversation, and sending to it.
 */
interface ConversationClient {
    val conversationId: UUID

    /** Entries around [timestamp] (newest first), fetched from the server when [forceRefresh] is set. */
    suspend fun conversationEntries(
        limit: Int,
        timestamp: Long? = null,
        direction: QueryDirection = QueryDirection.Descending,
        forceRefresh: Boolean = false,
    ): Result<List<ConversationEntry>>

    /** The newest [limit] stored entries, newest first, updated as entries are stored. */
    fun conversationEntriesFlow(limit: Int): Flow<List<ConversationEntry>>

    fun conversationEntriesPaged(pageSize: Int): Flow<PagingData<ConversationEntry>>

    /** Stores the message as Sending, sends it, and stores it as Sent or Error. */
    suspend fun sendMessage(message: String): Result<ConversationEntry>
}
