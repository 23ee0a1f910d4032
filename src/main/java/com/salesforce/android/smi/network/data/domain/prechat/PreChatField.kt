package com.salesforce.android.smi.network.data.domain.prechat

import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListValue

/**
 * A field that is sent with a new conversation. A hidden field is not shown to the user; its value
 * comes from the registered PreChatValuesProvider.
 */
data class PreChatField(
    val name: String,
    val label: String = name,
    val type: String = "Text",
    val order: Int = 0,
    val required: Boolean = false,
    val isHidden: Boolean = false,
    val maxLength: Int = 255,
    val value: String = "",
    val choiceListId: String? = null,
    val choiceListValues: List<ChoiceListValue> = emptyList(),
)
