/*
 * Draws a static skeleton of the chat feed to show while loading: a padded, evenly spaced column
 * of placeholder entries sits above an input bar placeholder. The outer column merges all its
 * children into one accessibility node, so a screen reader announces only the localized loading
 * message. The preview renders it disabled inside SMITheme.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input.ChatFeedInputBarPlaceholder
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Padding
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Size
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Placeholder chat feed with an input bar, shown while loading.
 */
@Composable
fun LoadingFeedPlaceholder(enabled: Boolean) {
    // The string is resolved here because stringResource is composable and cannot be called inside
    // the non-composable semantics block below.
    val loadingMessage = stringResource(id = R.string.smi_loading_screen_accessibility)
    Column(
        modifier = Modifier
            .semantics(mergeDescendants = true) {
                contentDescription = loadingMessage
            },
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives this column the height left after the input bar is measured, so the bar
        // always stays below the entries.
        Column(
            modifier = Modifier
                .background(MaterialTheme.branding.loading.background)
                .fillMaxWidth()
                .padding(Padding.dp12)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(Padding.dp12),
        ) {
            PageBreakPlaceholder()

            // Entries alternate incoming, outgoing, incoming, with image sizes 64, 48 and 64, to
            // look like a conversation.
            ComposedEntryPlaceholder(incoming = true, imageSize = Size.dp64)
            ComposedEntryPlaceholder(incoming = false, imageSize = Size.dp48)
            ComposedEntryPlaceholder(incoming = true, imageSize = Size.dp64)
        }
        // enabled is used only by the input bar; the feed entries ignore it.
        ChatFeedInputBarPlaceholder(enabled = enabled)
    }
}

@ExcludeFromJacocoGeneratedReport
@Composable
private fun LoadingFeedPlaceholderPreview() {
    SMITheme {
        LoadingFeedPlaceholder(enabled = false)
    }
}
