/*
 * Renders a full-width panel with a fallback message and a close button, or asks to be dismissed
 * at once when there is no message. The message goes to the MarkdownContent of the view components
 * from LocalViewComponents, along with a composable that shows the same string as plain centered
 * text in the panel's content color. FallbackMessageColors supplies the panel, text and button
 * colors, and the close button hands control back through onDismiss.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.fallbackmessage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.internal.common.component.ActionButton
import com.salesforce.android.smi.ui.internal.common.component.LocalViewComponents
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.theme.SMIDimens
import com.salesforce.android.smi.ui.internal.theme.SMITheme

/**
 * FallbackMessageDialog
 *
 * A Composable that displays the FallbackMessageDialog for the SMI UI Module.
 *
 * @param modifier A modifier to apply to the root container.
 * @param fallbackMessage The fallback content to be rendered to the user.
 * @param onDismiss Lambda to be invoked when this view requests to be dismissed.
 * @param colors as specified by a [FallbackMessageColors] object
 */
@Suppress("FunctionNaming")
@Composable
fun FallbackMessageDialog(
    modifier: Modifier = Modifier,
    fallbackMessage: String?,
    onDismiss: () -> Unit,
    colors: FallbackMessageColors = FallbackMessageDefaults.defaultColors(),
) {
    // Read during composition, so the markdown renderer comes from whatever view components an
    // enclosing provider has set.
    val viewComponents = LocalViewComponents.current

    // A null message renders nothing and calls onDismiss during composition instead, so the caller
    // is asked to close the dialog straight away.
    fallbackMessage?.let {
        Column(
            modifier = modifier
                .background(
                    color = colors.containerColor,
                )
                .padding(SMIDimens.Padding.dp16)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weight with fill set to true makes this box take all the height left after the
            // button. That pushes the button to the bottom and centers the message in the
            // remaining space.
            Box(
                modifier = Modifier.fillMaxSize().weight(1f, true),
                contentAlignment = Alignment.Center,
            ) {
                viewComponents.MarkdownContent(
                    fallbackMessage,
                    {
                        // The provided style carries the content color and center alignment,
                        // because the Text inside sets neither of them itself.
                        CompositionLocalProvider(
                            LocalTextStyle provides FallbackMessageDefaults.defaultTextStyle().copy(
                                color = colors.contentColor,
                                textAlign = TextAlign.Center,
                            ),
                        ) {
                            Text(text = fallbackMessage)
                        }
                    },
                )
            }

            // Its text style is the default one, without the content color or centering applied to
            // the message, and clicking it calls onDismiss.
            ActionButton(
                text = stringResource(R.string.smi_fallback_message_close_button),
                colors = colors.leaveButtonColors,
                textStyle = FallbackMessageDefaults.defaultTextStyle(),
                onClick = onDismiss,
            )
        }
    } ?: onDismiss()
}

/**
 * Internal composable for previewing the Fallback Message component
 *
 */
@Suppress("FunctionNaming")
@ExcludeFromJacocoGeneratedReport
@Preview
@Composable
private fun FallbackMessageDialogPreview() {
    SMITheme {
        // Only the required arguments are given, so the preview shows the default colors.
        FallbackMessageDialog(
            fallbackMessage = "This is a fallback message",
            onDismiss = {},
        )
    }
}
