/*
 * Renders one pre-chat form field as a branded checkbox with its label and a validation message
 * underneath, and keeps the field's userInput in step with the box. The checked state lives in
 * local Compose state seeded from the field. Each recomposition and each accepted tap writes
 * "true" or an empty string back into formField.userInput, so the field object is mutable state
 * shared with whatever reads the form. When hasError is set, each tap re-runs the field's validate
 * and stores the result both on the field and in the local state that drives
 * PreChatValidationError.
 */
package com.salesforce.android.smi.ui.internal.screens.prechat.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.salesforce.android.smi.network.data.domain.prechat.FormField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.ui.internal.common.domain.extensions.EMPTY_STRING
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.common.preview.PreviewTestData
import com.salesforce.android.smi.ui.internal.screens.prechat.fields.PreChatCheckboxField
import com.salesforce.android.smi.ui.internal.screens.prechat.util.mapToChecked
import com.salesforce.android.smi.ui.internal.screens.prechat.util.mapToContentDescription
import com.salesforce.android.smi.ui.internal.screens.prechat.util.mapToLabel
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.branding

@Composable
internal fun FormCheckbox(
    formField: FormField,
    modifier: Modifier = Modifier,
    hasError: Boolean = false,
    singleSelect: Boolean = false,
    isChecked: Boolean = true,
) {
    val branding = MaterialTheme.branding.preChat
    // Keyed on hasError, so the shown error resets to the field's stored errorType whenever
    // hasError flips.
    var formFieldErrorState by remember(hasError) { mutableStateOf(formField.errorType) }
    // Unkeyed, so the checked value is read from the field only once; later changes to formField
    // do not reset it.
    var isCheckedState by remember { mutableStateOf(formField.mapToChecked()) }

    // Runs on every recomposition: checked stores "true" and unchecked stores an empty string,
    // never "false".
    formField.userInput = if (isCheckedState.toString() == "true") {
        isCheckedState.toString()
    } else {
        String.EMPTY_STRING
    }
    val label = formField.mapToLabel()
    val contentDescription = formField.mapToContentDescription()

    // Merging descendants makes the checkbox, label and error read as a single checkbox node to
    // accessibility services.
    Column(
        modifier = Modifier.fillMaxWidth()
            .semantics(mergeDescendants = true) { role = Role.Checkbox },
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(
                checked = isCheckedState,
                onCheckedChange = { newValue ->
                    if (isChecked) {
                        isCheckedState = newValue
                        formField.userInput = if (newValue) newValue.toString() else String.EMPTY_STRING
                    }
                    // Re-validate so the error shown follows the new value
                    if (hasError) {
                        formField.errorType = formField.validate()
                        // Copying the result into local state is what makes the error message
                        // recompose.
                        formFieldErrorState = formField.errorType
                    }
                },
                modifier = modifier,
                enabled = !singleSelect,
                colors = CheckboxDefaults.colors(
                    checkedColor = branding.prechatTextActive,
                    uncheckedColor = branding.prechatBorder,
                    disabledCheckedColor = branding.prechatDisabled,
                ),
            )
            Text(
                text = label,
                modifier = Modifier.semantics { this.contentDescription = contentDescription },
                color = MaterialTheme.branding.preChat.prechatText,
            )
        }
        PreChatValidationError(
            isError = hasError,
            validationError = formFieldErrorState,
            label = when (formField) {
                is PreChatField ->
                    formField.labels?.display
                        ?: String.EMPTY_STRING

                else -> String.EMPTY_STRING
            },
        )
    }
}

/**
 * Starts with the field already in RequiredField error and hasError set, so the message shows on
 * first render.
 */
@Preview
@ExcludeFromJacocoGeneratedReport
@Composable
private fun FormCheckboxPreview() {
    val termsFormField = PreviewTestData.preChatField.apply {
        errorType = PreChatErrorType.RequiredField
    }
    SMITheme {
        PreChatCheckboxField(
            modifier = Modifier,
            formField = termsFormField,
            hasError = true,
        )
    }
}
