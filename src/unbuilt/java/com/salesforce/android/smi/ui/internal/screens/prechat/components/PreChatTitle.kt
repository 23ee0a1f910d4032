/*
 * Shows the pre-chat screen's title as a full-width, centred heading in the branded pre-chat text
 * colour. The text depends only on the view mode it is given, through mapToString.
 */
package com.salesforce.android.smi.ui.internal.screens.prechat.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import com.salesforce.android.smi.ui.internal.screens.prechat.PreChatViewMode
import com.salesforce.android.smi.ui.internal.screens.prechat.util.mapToString
import com.salesforce.android.smi.ui.internal.theme.SMIDimens
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Takes no modifier, so callers cannot change its padding or width. The title recomposes with new
 * text whenever the view mode changes.
 */
@Composable
internal fun PreChatTitle(
    viewMode: PreChatViewMode,
) {
    // Accessibility services announce this title as a heading.
    Text(
        text = viewMode.mapToString(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(SMIDimens.Padding.Dp12)
            .semantics { heading() },
        color = MaterialTheme.branding.preChat.prechatText,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}
