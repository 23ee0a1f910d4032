/*
 * Wraps FormCheckbox for one pre-chat field, taking the checked state and editability from the
 * field, and adds a themed preview.
 */
package com.salesforce.android.smi.ui.internal.screens.prechat.fields

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.common.preview.PreviewTestData
import com.salesforce.android.smi.ui.internal.screens.prechat.components.FormCheckbox
import com.salesforce.android.smi.ui.internal.theme.SMITheme

@Composable
internal fun PreChatCheckboxField(
    modifier: Modifier = Modifier,
    preChatField: PreChatField,
    isChecked: Boolean = false,
    isRequired: Boolean = false,
) {
    // For example, isChecked = false on a field whose isEditable is false still passes true here,
    // together with isEditable = false.
    FormCheckbox(
        modifier = modifier,
        preChatField = preChatField,
        // Fields that cannot be edited are always shown as checked
        isChecked = isChecked || !preChatField.isEditable,
        isRequired = isRequired,
        isEditable = preChatField.isEditable
    )
}

@ExcludeFromJacocoGeneratedReport
@Composable
private fun PreChatCheckboxFieldPreview() {
    // The preview relies on shared test data and the default isChecked and isRequired values of
    // false, rendered inside SMITheme.
    val termsFormField = PreviewTestData.preChatField
    SMITheme {
        PreChatCheckboxField(
            modifier = Modifier,
            preChatField = termsFormField,
        )
    }
}
