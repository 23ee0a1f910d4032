/*
 * Supplies the DELETE statement for form errors; because it matches on parentEntryId alone, one
 * call removes every error row stored under that entry.
 */
package com.salesforce.android.smi.database.room.dao.content.component.form

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.entryPayload.message.component.form.response.DatabaseFormError

/**
 * Deletes a form error by its parentEntryId.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class FormErrorDeleteAdapter : EntityDeleteOrUpdateAdapter<DatabaseFormError>() {
    override fun createQuery(): String = "DELETE FROM `DatabaseFormError` WHERE `parentEntryId` = ?"

    override fun bind(statement: SQLiteStatement, entity: DatabaseFormError) {
        // Only parentEntryId is bound; the entity's other fields do not affect which rows are
        // deleted.
        statement.bindText(1, entity.parentEntryId)
    }
}
