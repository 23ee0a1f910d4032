package com.salesforce.android.smi.database.room.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.salesforce.android.smi.database.room.model.DatabaseConversation
import com.salesforce.android.smi.database.room.model.DatabaseConversationWithRelated
import com.salesforce.android.smi.database.room.model.partialEntities.ConversationInboundHighWatermarkUpdate
import com.salesforce.android.smi.database.room.model.partialEntities.ConversationOutboundHighWatermarkUpdate

import java.util.UUID

import kotlinx.coroutines.flow.Flow

/**
 * [DatabaseConversation] data access object for Room.
 */
@Dao
internal abstract class ConversationDao : UpsertBaseDao<DatabaseConversation>() {
    /**
     * Retrieve an entity by conversation [UUID] identifier,
     * which will be null if there isn't an [DatabaseConversation] in the database.
     */
    @Transaction
    @Query("SELECT * FROM DatabaseConversation WHERE identifier = :conversationId LIMIT 1")
    abstract suspend fun read(conversationId: UUID): DatabaseConversationWithRelated?

    /**
     * Updates the conversation's most recent lastActivityTimestamp.
     */
    @Query("UPDATE DatabaseConversation SET lastActivityTimestamp = :lastActivityTimestamp WHERE identifier = :conversationId")
    abstract suspend fun updateLastActivityTimestamp(conversationId: UUID, lastActivityTimestamp: Long): Int

    /**
     * Deletes a single conversation by [UUID] identifier.
     */
    @Query("DELETE FROM DatabaseConversation WHERE identifier = :conversationId")
    abstract suspend fun delete(conversationId: UUID): Int

    /**
     * Deletes the conversations with the given developerName.
     */
    @Query("DELETE FROM DatabaseConversation WHERE developerName = :developerName")
    abstract suspend fun delete(developerName: String): Int

    /**
     * @param conversationId If not null then only return that conversation
     * @param timestamp The timestamp that we want to search either before or after
     * @param orderByActivityDescending Determines whether to order by last activity timestamp
     * @param isOlderThanTimestamp Determines whether we want to get conversations created before or after the given timestamp
     * @return Pager data source for conversations with related data.
     */
    @Transaction
    @Query(CONVERSATIONS_LIST_QUERY)
    abstract fun readPagedList(
        conversationId: UUID? = null,
        timestamp: Long = Long.MAX_VALUE,
        orderByActivityDescending: Boolean = false,
        isOlderThanTimestamp: Boolean = true,
    ): PagingSource<Int, DatabaseConversationWithRelated>

    /**
     * @param limit The maximum number of entities to load. (values <= 0 imply no limit)
     * @param conversationId If not null then only return that conversation
     * @param timestamp The timestamp that we want to search either before or after
     * @param orderByActivityDescending Determines whether to order by last activity timestamp
     * @param isOlderThanTimestamp Determines whether we want to get conversations created before or after the given timestamp
     * @return List of conversations with related data.
     */
    @Transaction
    @Query(CONVERSATIONS_LIST_LIMIT_QUERY)
    abstract suspend fun readList(
        limit: Int,
        conversationId: UUID? = null,
        timestamp: Long = Long.MAX_VALUE,
        orderByActivityDescending: Boolean = false,
        isOlderThanTimestamp: Boolean = true,
    ): List<DatabaseConversationWithRelated>

    /**
     * @param limit The maximum number of entities to load. (values <= 0 imply no limit)
     * @param conversationId If not null then only return that conversation
     * @param timestamp The timestamp that we want to search either before or after
     * @param orderByActivityDescending Determines whether to order by last activity timestamp
     * @param isOlderThanTimestamp Determines whether we want to get conversations created before or after the given timestamp
     * @return Flow of the list of conversations with related data.
     */
    @Transaction
    @Query(CONVERSATIONS_LIST_LIMIT_QUERY)
    abstract fun readListAsFlow(
        limit: Int,
        conversationId: UUID? = null,
        timestamp: Long = Long.MAX_VALUE,
        orderByActivityDescending: Boolean = false,
        isOlderThanTimestamp: Boolean = true,
    ): Flow<List<DatabaseConversationWithRelated>>

    /**
     * Updates the Last Inbound High Watermark.
     */
    @Update(entity = DatabaseConversation::class)
    abstract suspend fun updatePartial(conversationInboundHighWatermarkUpdate: ConversationInboundHighWatermarkUpdate): Int

    /**
     * Updates the Last Outbound High Watermark.
     */
    @Update(entity = DatabaseConversation::class)
    abstract suspend fun updatePartial(conversationOutboundHighWatermarkUpdate: ConversationOutboundHighWatermarkUpdate): Int

    companion object {
        /**
         * Selecting {*} from DatabaseConversation.
         *
         * The query is conditioned to select 0..N conversations.
         *  -The conditional expression selects conversations created either before or after the given
         *      timestamp, depending on isOlderThanTimestamp.
         *  -If a conversationId is given, only that conversation is selected.
         *  -The timestamp: when a conversation record was created, measured in milliseconds since the epoch.
         *  -The limit parameter (in the limited variant) determines how many conversations to query.
         *      Zero indicates no limit (-1 in the query).
         *
         * If orderByActivityDescending is set, results are ordered by lastActivityTimestamp and then
         * createdAt, both descending. Otherwise ordered by createdAt descending.
         */
        private const val CONVERSATIONS_LIST_QUERY = """
            SELECT * FROM DatabaseConversation
            WHERE
                CASE WHEN :isOlderThanTimestamp THEN IFNULL(createdAt, 0) < :timestamp
                    ELSE IFNULL(createdAt, 0) > :timestamp END
                AND CASE WHEN :conversationId IS NOT NULL THEN identifier = :conversationId
                    ELSE identifier = identifier END
            ORDER BY
                CASE WHEN :orderByActivityDescending THEN lastActivityTimestamp END DESC,
                createdAt DESC
        """
        /**
         * LIMIT is appended after ORDER BY, so it keeps the first N rows in the chosen order. For
         * example, limit = 20 yields at most the 20 newest matches. SQLite reads any negative
         * LIMIT as no limit, so a negative limit passes through unchanged and also returns every
         * row. Only zero has to be rewritten to -1, because LIMIT 0 would return nothing.
         */
        private const val CONVERSATIONS_LIST_LIMIT_QUERY = """
            $CONVERSATIONS_LIST_QUERY
            LIMIT CASE WHEN :limit = 0 THEN -1
                ELSE :limit END
        """
    }
}
