/*
 * Lays out a centred label between two divider lines in the separator colour that split the
 * remaining width equally.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.ui.internal.theme.SMIDimens
import com.salesforce.android.smi.ui.internal.theme.branding

/** A separator line across the feed with [content] in its middle. */
@Composable
internal fun PageBreak(content: @Composable () -> Unit) {
    // The colour is read once so both lines match.
    val color = MaterialTheme.branding.chatFeed.chatSeparator
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SMIDimens.Padding.dp8),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both dividers weigh 1f, so they take equal shares of the width the content leaves, which
        // keeps the content centred; the 8dp spacing separates all three.
        HorizontalDivider(modifier = Modifier.weight(1f), color = color)
        content()
        HorizontalDivider(modifier = Modifier.weight(1f), color = color)
    }
}
