/*
 * Shows a pre-chat field's validation message as small text, but only when the field is flagged in
 * error and its error type maps to a string. The visible text is the mapped message. Its
 * accessibility description joins the field label and that message through a string resource.
 */
package com.salesforce.android.smi.ui.internal.screens.prechat.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.TextUnit
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.internal.screens.prechat.util.mapToString
import com.salesforce.android.smi.ui.internal.theme.branding

@Composable
fun PreChatValidationError(
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    validationError: PreChatErrorType,
    label: String,
    color: Color = MaterialTheme.branding.preChat.prechatError,
    fontSize: TextUnit = MaterialTheme.typography.labelSmall.fontSize,
) {
    // When isError is false nothing is emitted, whatever validationError holds.
    if (isError) {
        // If mapToString returns null for this error type, no text appears even though isError is
        // true.
        validationError.mapToString()?.let { errorText ->
            // Screen readers announce the field label together with the error text
            val accessibilityText = stringResource(R.string.smi_pre_chat_error_accessibility, label, errorText)
            Text(
                text = errorText,
                color = color,
                fontSize = fontSize,
                modifier = modifier.semantics {
                    contentDescription = accessibilityText
                },
            )
        }
    }
}
