/*
 * Supplies the DELETE statement and its bindings that the date picker input DAO uses to remove
 * rows matching both id and parentSectionId.
 */
package com.salesforce.android.smi.database.room.dao.content.component.form

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.entryPayload.message.component.form.input.DatabaseInput.DatabaseDatePickerInput

/**
 * Deletes a date picker input by its id and parent section id.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class DatePickerInputDeleteAdapter : EntityDeleteOrUpdateAdapter<DatabaseDatePickerInput>() {
    override fun createQuery(): String = "DELETE FROM `DatabaseDatePickerInput` WHERE `id` = ? AND `parentSectionId` = ?"

    override fun bind(statement: SQLiteStatement, entity: DatabaseDatePickerInput) {
        // Bind order follows the WHERE clause: id is parameter 1 and parentSectionId is parameter
        // 2.
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.parentSectionId.toLong())
    }
}
