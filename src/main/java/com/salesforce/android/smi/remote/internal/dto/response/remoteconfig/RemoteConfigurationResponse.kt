package com.salesforce.android.smi.remote.internal.dto.response.remoteconfig

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListValue
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration

/**
 * sortedBy is stable, so fields of equal order keep all visible ones before hidden ones.
 */
internal data class RemoteConfigurationResponse(
    val orgId: String,
    val esDeveloperName: String,
    val preChatFields: List<Field> = emptyList(),
    val hiddenPreChatFields: List<Field> = emptyList(),
    val choiceLists: List<ChoiceList> = emptyList(),
    val termsAndConditions: TermsAndConditions? = null,
) {
    /**
     * A field with no choiceListId, or whose id matches no list, gets no choices and an empty
     * value.
     */
    data class Field(
        val name: String,
        val label: String? = null,
        val type: String = "Text",
        val order: Int = 0,
        val required: Boolean = false,
        val maxLength: Int = 255,
        val choiceListId: String? = null,
    )

    /**
     * If several lists share an id, only the first one is used.
     */
    data class ChoiceList(val choiceListId: String, val values: List<ChoiceListValue> = emptyList())

    /** Visible and hidden fields in order, each with its choices and, for a choice list, its default choice as value. */
    fun toDomain() = RemoteConfiguration(
        (preChatFields.map { it to false } + hiddenPreChatFields.map { it to true }).sortedBy { it.first.order }.map { (field, hidden) ->
            val choices = choiceLists.firstOrNull { it.choiceListId == field.choiceListId }?.values.orEmpty().sortedBy { it.order }
            // The label falls back to the name. The value is the default choice's name, or empty
            // when there is none, e.g. choices [Low (order 1), High (order 2, default)] give value
            // "High".
            PreChatField(
                field.name, field.label ?: field.name, field.type, field.order, field.required, hidden, field.maxLength,
                value = choices.firstOrNull { it.isDefaultValue }?.choiceListValueName.orEmpty(),
                choiceListId = field.choiceListId, choiceListValues = choices,
            )
        },
        termsAndConditions,
    )
}
