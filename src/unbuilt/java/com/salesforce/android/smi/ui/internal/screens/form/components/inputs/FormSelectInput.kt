/*
 * Renders a select-type form input as an option picker and keeps its chosen items in Compose state
 * that is remembered per input id. Each recomposition copies that state back into the input's
 * value. The click handler builds a new list from that value and stores it in the state, which
 * triggers the next recomposition and so the next copy-back.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.theme.icons

@Composable
fun FormSelectInput(
    selectInput: Input.SelectInput,
    e: Input.ValidationError?
) {
    // Keyed on the id, so a different input starts from its own stored value instead of keeping
    // the previous input's selection.
    val selected = remember(selectInput.id) {
        mutableStateOf(selectInput.value)
    }
    selectInput.value = selected.value
    val icon = when (selectInput.multipleSelection) {
        true -> MaterialTheme.icons.check
        false -> MaterialTheme.icons.check
    }
    // Toggles the tapped item; with single selection it replaces the current choice.
    val onItemClick: (OptionItem.TypedOptionItem.TitleOptionItem) -> Unit =
        remember(selected, selectInput) {
            { optionItem ->
                val updatedList = selectInput.value.toMutableList()
                val index = updatedList.indexOfFirst { it.optionId == optionItem.optionId }

                // An item that is not yet chosen is added. With single selection it replaces the
                // list: with [A] chosen, tapping B gives [B].
                if (index == -1) {
                    when (selectInput.multipleSelection) {
                        true -> updatedList.add(optionItem)
                        false -> {
                            updatedList.clear()
                            updatedList.add(optionItem)
                        }
                    }
                } else {
                    // Tapping a chosen item removes it, even with single selection: with [A]
                    // chosen, tapping A leaves an empty list.
                    updatedList.removeAt(index)
                }

                selected.value = updatedList
            }
        }
    FormOptionPicker(
        selectInput.optionItems,
        selected.value,
        e,
        icon,
        onItemClick
    )
}
