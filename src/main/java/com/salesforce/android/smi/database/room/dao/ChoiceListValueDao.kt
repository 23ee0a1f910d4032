/*
 * Queries choice list values by their list, either all values of one list or one value picked by
 * list and value id together.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.salesforce.android.smi.database.room.model.prechat.choicelist.DatabaseChoiceListValue

/**
 * Smi Database Dao for DatabaseChoiceListValue
 */
@Dao
internal abstract class ChoiceListValueDao : UpsertBaseDao<DatabaseChoiceListValue>() {

    /**
     * An unknown choiceListId gives an empty list.
     */
    @Query("SELECT * FROM DatabaseChoiceListValue WHERE choiceListId=:choiceListId")
    abstract suspend fun read(choiceListId: String): List<DatabaseChoiceListValue>

    /**
     * Returns null when no row matches both ids.
     */
    @Query("SELECT * FROM DatabaseChoiceListValue WHERE choiceListId=:choiceListId AND choiceListValueId=:choiceListValueId")
    abstract suspend fun read(choiceListId: String, choiceListValueId: String): DatabaseChoiceListValue?

    @Query("DELETE FROM DatabaseChoiceListValue WHERE choiceListId=:choiceListId AND choiceListValueId=:choiceListValueId")
    abstract suspend fun delete(choiceListId: String, choiceListValueId: String): Int
}
