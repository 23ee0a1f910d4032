/*
 * Draws a centered system message in the chat feed. Primary text and optional secondary text each
 * go through the markdown renderer with a centered, separator-colored body style. They are stacked
 * in a padded, full-width column. An optional content slot follows below that column, outside its
 * padding.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import com.salesforce.android.smi.ui.internal.common.markdown.DefaultMarkdownRoot
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.theme.SMIDimens
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.getBranding

@Composable
internal fun SystemMessageTextEntry(
    text: String,
    modifier: Modifier = Modifier,
    secondaryText: String? = null,
    padding: PaddingValues = PaddingValues(horizontal = SMIDimens.Padding.dp32, vertical = SMIDimens.Padding.dp8),
    content: (@Composable () -> Unit)? = {},
) {
    // The outer column holds the padded text block and the content slot, so the content is laid
    // out at full width without the text padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // Default padding is 32dp horizontal and 8dp vertical. spacedBy adds 8dp only between
        // children, so a lone primary text gets no extra gap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding),
            verticalArrangement = Arrangement.spacedBy(SMIDimens.Padding.dp8, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SystemText(text = text)
            secondaryText?.let {
                SystemText(text = secondaryText)
            }
        }
        // Content defaults to an empty lambda, and passing null also skips it. Either way nothing
        // is drawn below the text.
        content?.invoke()
    }
}

@Composable
@ExcludeFromJacocoGeneratedReport
@Preview(name = "Transfer requested/not-available + Dev Tools", showBackground = true)
private fun SystemMessageTextEntryPreview() {
    // Fills the content slot to show what appears beneath the centered text.
    SMITheme {
        SystemMessageTextEntry(
            text = "Lorem ipsum dolor sit amet",
            content = {
                Text("DEBUG TOOLS GO HERE", modifier = Modifier.fillMaxWidth(0.6f))
            }
        )
    }
}

/**
 * Supplies the style through LocalTextStyle instead of a parameter, so it applies to everything
 * inside the markdown root. The alpha is forced to 1 to keep the text opaque.
 */
@Composable
private fun SystemText(text: String) {
    // Centered separator-colored style applied to the markdown content
    CompositionLocalProvider(
        LocalTextStyle provides MaterialTheme.typography.body1.copy(
            color = MaterialTheme.getBranding().chatFeed.chatSeparator.copy(alpha = 1f),
            textAlign = TextAlign.Center
        )
    ) {
        DefaultMarkdownRoot(
            markdown = text
        )
    }
}
