/*
 * Declares Room queries over DatabasePreChatField rows, selected or deleted by conversation id and
 * optionally by field name; inherited methods from UpsertBaseDao cover the other writes.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.salesforce.android.smi.database.room.model.prechat.DatabasePreChatField
import com.salesforce.android.smi.database.room.model.prechat.choicelist.DatabasePreChatFieldWithChoiceList
import java.util.UUID

@Dao
internal abstract class PreChatFieldDao : UpsertBaseDao<DatabasePreChatField>() {

    @Transaction
    @Query("SELECT * FROM DatabasePreChatField WHERE conversationId = :conversationId")
    abstract suspend fun read(conversationId: UUID): List<DatabasePreChatField>

    /**
     * Returns null when no row matches the conversation and name pair.
     */
    @Transaction
    @Query("SELECT * FROM DatabasePreChatField WHERE conversationId = :conversationId AND name = :name")
    abstract suspend fun read(conversationId: UUID, name: String): DatabasePreChatField?

    @Transaction
    @Query("DELETE FROM DatabasePreChatField WHERE conversationId = :conversationId")
    abstract suspend fun delete(conversationId: UUID): Int

    /**
     * This is not a suspend function, so it blocks the calling thread, and it reads every row
     * across all conversations.
     */
    @Transaction
    @Query("SELECT * FROM DatabasePreChatField")
    abstract fun getDatabasePreChatFieldWithChoiceList(): List<DatabasePreChatFieldWithChoiceList>
}
