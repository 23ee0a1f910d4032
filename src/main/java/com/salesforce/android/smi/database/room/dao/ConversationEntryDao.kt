package com.salesforce.android.smi.database.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.salesforce.android.smi.database.room.model.DatabaseConversationEntry
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * [DatabaseConversationEntry] data access object for Room.
 */
@Dao
internal abstract class ConversationEntryDao : UpsertBaseDao<DatabaseConversationEntry>() {

    /**
     * Null when no entry has [entryId].
     */
    @Query("SELECT * FROM DatabaseConversationEntry WHERE entryId = :entryId LIMIT 1")
    abstract suspend fun read(entryId: String): DatabaseConversationEntry?

    /**
     * The [limit] entries of a conversation nearest to [timestamp] on one side of it (newer when
     * [isNewerThanTimestamp], else older), newer first. A [limit] of 0 means no limit.
     */
    @Query(ENTRIES_LIST_QUERY)
    abstract suspend fun readList(
        conversationId: UUID,
        timestamp: Long,
        isNewerThanTimestamp: Boolean,
        limit: Int,
    ): List<DatabaseConversationEntry>

    @Query(ENTRIES_LIST_QUERY)
    abstract fun readListAsFlow(
        conversationId: UUID,
        timestamp: Long,
        isNewerThanTimestamp: Boolean,
        limit: Int,
    ): Flow<List<DatabaseConversationEntry>>

    @Query("UPDATE DatabaseConversationEntry SET status = :status WHERE entryId = :entryId")
    abstract suspend fun updateStatus(entryId: String, status: String): Int

    /**
     * Records an error on the entry and sets its status to Error.
     */
    @Query("UPDATE DatabaseConversationEntry SET errorMessage = :message, errorCode = :code, status = 'Error' WHERE entryId = :entryId")
    abstract suspend fun updateError(entryId: String, message: String?, code: Int?): Int

    companion object {
        const val ENTRIES_LIST_QUERY = """
            SELECT * FROM (
                SELECT * FROM DatabaseConversationEntry
                WHERE conversationId = :conversationId
                    AND CASE WHEN :isNewerThanTimestamp THEN timestamp > :timestamp
                        ELSE timestamp < :timestamp END
                ORDER BY CASE WHEN :isNewerThanTimestamp THEN timestamp END ASC, timestamp DESC
                LIMIT CASE WHEN :limit = 0 THEN -1 ELSE :limit END
            ) ORDER BY timestamp DESC
        """
    }
}
