/*
 * Dispatches one form input to the composable for its concrete type and passes along its
 * validation error, which may be null. Of the four cases, only text inputs also receive the
 * onInputChanged callback.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.runtime.Composable

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input

@Composable
fun FormSingleInput(
    input: Input,
    e: Input.ValidationError?,
    onInputChanged: () -> Unit
) {
    when (input) {
        is Input.DatePickerInput -> FormDatePickerInput(input, e)
        is Input.OptionPickerInput -> FormOptionPickerInput(input, e)
        is Input.SelectInput -> FormSelectInput(input, e)
        is Input.TextInput -> FormTextInput(
            textInput = input,
            e = e,
            onInputChanged = onInputChanged
        )
    }
}
