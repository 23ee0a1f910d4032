/*
 * One value of a choice list; rows sharing a choiceListId form one list, found through any
 * pre-chat field that names that id.
 */
package com.salesforce.android.smi.database.room.model.prechat.choicelist

import androidx.room.Entity

@Entity(primaryKeys = ["choiceListId", "choiceListValueId"])
internal data class DatabaseChoiceListValue(
    val choiceListId: String,
    val choiceListValueId: String,
    val choiceListValueName: String,
    val label: String,
    val order: Int,
    val isDefaultValue: Boolean,
)
