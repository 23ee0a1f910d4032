/*
 * A pre-chat field with the values of its choice list, joined by Room on choiceListId; a field
 * whose choiceListId is null matches no values and gets the empty list.
 */
package com.salesforce.android.smi.database.room.model.prechat.choicelist

import androidx.room.Embedded
import androidx.room.Relation
import com.salesforce.android.smi.database.room.model.prechat.DatabasePreChatField

internal data class DatabasePreChatFieldWithChoiceList(
    @Embedded val preChatField: DatabasePreChatField,
    @Relation(parentColumn = "choiceListId", entityColumn = "choiceListId")
    val choiceListValues: List<DatabaseChoiceListValue> = emptyList(),
)
