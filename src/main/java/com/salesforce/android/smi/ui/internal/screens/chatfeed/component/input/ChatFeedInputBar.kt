/*
 * Keeps the draft text in saveable state, so it outlives recreation such as rotation. The draft is
 * shown in a field beside a send button that is enabled only for non-blank text. A click passes
 * the trimmed draft to the caller and then empties the field.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.internal.common.domain.extensions.tintable
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Padding
import com.salesforce.android.smi.ui.internal.theme.icons

/** A text field and a send button; sending hands the trimmed text to [onSend] and clears the field. */
@Composable
internal fun ChatFeedInputBar(onSend: (String) -> Unit) {
    var text by rememberSaveable { mutableStateOf("") }
    Row(
        modifier = Modifier.fillMaxWidth().padding(Padding.dp8),
        horizontalArrangement = Arrangement.spacedBy(Padding.dp8),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Grows up to four lines, then scrolls inside the field; the weight lets the button keep
        // its own width.
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.weight(1f),
            placeholder = { Text(stringResource(R.string.smi_input_hint)) },
            maxLines = 4,
        )
        // Enabled only when the draft has a non-space character, so trimming never hands an empty
        // string to the sender; for example, "  hi " sends "hi".
        TextButton(
            onClick = {
                onSend(text.trim())
                text = ""
            },
            enabled = text.isNotBlank(),
        ) {
            val send = MaterialTheme.icons.send
            // The tint applies only to vector art; a bitmap send icon keeps its own colours.
            Icon(
                painter = send,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary.tintable(send),
            )
            // The placeholder art carries no word, so the button says what it does.
            Text(stringResource(R.string.smi_send_button), modifier = Modifier.padding(start = Padding.dp8))
        }
    }
}
