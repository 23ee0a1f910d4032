package com.salesforce.android.smi.network.data.domain.prechat.choicelist

/** One choice of a pre-chat choice list. */
data class ChoiceListValue(
    val choiceListValueId: String,
    val choiceListValueName: String,
    val label: String = choiceListValueName,
    val order: Int = 0,
    val isDefaultValue: Boolean = false,
)
