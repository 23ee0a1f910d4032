/*
 * Draws a divider and then one underlined, single-line link per cited URL, labelled with its
 * position and host, and hands the raw URL to the click callback.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.citations.CitationContent
import com.salesforce.android.smi.ui.internal.theme.SMIDimens

/**
 * The sources a message cites, one numbered link each (shown by host); a tap hands the link to
 * [onCitationItemClicked].
 */
@Composable
internal fun CitationFooter(content: CitationContent, onCitationItemClicked: (String) -> Unit) {
    Column {
        // The divider takes the inherited content colour at 40% alpha, so it follows whatever text
        // colour the surrounding composable provides.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = SMIDimens.Padding.dp8),
            color = LocalContentColor.current.copy(alpha = 0.4f),
        )
        // Numbering starts at 1. A URL with no parsable host, such as one without a scheme, shows
        // whole: a bare path "docs/page" as the second item reads "[2] docs/page".
        content.citations.forEachIndexed { index, url ->
            Text(
                text = "[${index + 1}] ${Uri.parse(url).host ?: url}",
                modifier = Modifier
                    .clickable { onCitationItemClicked(url) }
                    .padding(vertical = SMIDimens.Padding.dp4),
                style = MaterialTheme.typography.bodySmall.copy(textDecoration = TextDecoration.Underline),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
