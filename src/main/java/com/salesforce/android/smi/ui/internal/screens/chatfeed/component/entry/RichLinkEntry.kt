package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextDecoration
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble

/**
 * A link shown as its title over its host; a tap opens [uri] through the composition's URI handler.
 * Without a uri the bubble shows the title and takes no clicks.
 */
@Composable
internal fun RichLinkEntry(isLocal: Boolean, entryId: String, title: String, uri: Uri?) {
    val uriHandler = LocalUriHandler.current
    MessageBubble(
        isLocal = isLocal,
        entryId = entryId,
        isClickable = uri != null,
        onClick = { uri?.let { uriHandler.openUri(it.toString()) } },
    ) {
        Column {
            Text(text = title, style = MaterialTheme.typography.titleSmall)
            uri?.let {
                Text(
                    text = it.host ?: it.toString(),
                    style = MaterialTheme.typography.bodySmall.copy(textDecoration = TextDecoration.Underline),
                )
            }
        }
    }
}
