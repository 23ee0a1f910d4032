/*
 * Holds an option picker's selection in Compose state keyed by the input id and copies it into the
 * input's value on each composition. Choosing the already selected option clears it, and choosing
 * another one replaces it.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.ui.internal.theme.icons

@Composable
internal fun FormOptionPickerInput(
    optionPickerInput: Input.OptionPickerInput,
    e: Input.ValidationError?
) {
    // Keying on id resets the state to the new input's stored value when the id changes, and keeps
    // the local choice across recompositions otherwise.
    val selectedOption = remember(optionPickerInput.id) {
        mutableStateOf(optionPickerInput.value)
    }
    // Written during composition so the input's value always matches the selection shown.
    optionPickerInput.value = selectedOption.value
    FormOptionPicker(
        options = optionPickerInput.optionItems,
        selectedOption = selectedOption.value,
        validationError = e,
        selectedIcon = MaterialTheme.icons.check,
        selectOption = {
            val isAlreadySelected = selectedOption.value == it
            selectedOption.value = if (isAlreadySelected) null else it
        }
    )
}
