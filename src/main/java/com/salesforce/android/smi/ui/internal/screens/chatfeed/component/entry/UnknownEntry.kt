/*
 * Renders a placeholder chat bubble for a feed entry that cannot otherwise be shown, with a
 * localized message and an error icon as its avatar. One resolved string serves as both the
 * visible text and the icon's content description. `isLocal` goes to `MessageBubble` and also
 * picks the sent or received text color. Two previews render the inbound and outbound variants
 * inside `SMITheme`.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.internal.common.domain.extensions.tintable
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.SMIDimens
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

/**
 * Every unknown entry passes this same fixed id to `MessageBubble`, so the id does not identify a
 * particular message.
 */
private const val UNKNOWN_ENTRY_ID = "UNKNOWN_ENTRY"

@Composable
internal fun UnknownEntry(isLocal: Boolean) {
    // The string is resolved once, so the bubble text and the icon's accessibility label always
    // match.
    val text = stringResource(id = R.string.smi_unknown_entry_message)
    MessageBubble(
        isLocal = isLocal,
        entryId = UNKNOWN_ENTRY_ID,
        avatar = {
            Box(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.branding.chatFeed.unknownEntryErrorIconBackground,
                    )
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // The error painter is used both for drawing and for the `tintable` call on the
                // branded error color.
                Icon(
                    painter = MaterialTheme.icons.error,
                    contentDescription = text,
                    modifier = Modifier.padding(SMIDimens.Padding.dp12),
                    tint = MaterialTheme.branding.common.iconError.tintable(MaterialTheme.icons.error),
                )
            }
        },
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(SMIDimens.Padding.dp8, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The color follows the bubble side: `isLocal` true uses the sent-bubble text color,
            // and false uses the received-bubble color.
            Text(
                text = text,
                color = if (isLocal) MaterialTheme.branding.chatFeed.sentBubbleText else MaterialTheme.branding.chatFeed.receivedBubbleText,
            )
        }
    }
}

/**
 * The preview sets `isLocal` to false (received side), and the next preview sets it to true (sent
 * side).
 */
@ExcludeFromJacocoGeneratedReport
@Composable
private fun UnknownEntryInboundPreview() {
    SMITheme {
        UnknownEntry(isLocal = false)
    }
}

@ExcludeFromJacocoGeneratedReport
@Composable
private fun UnknownEntryOutboundPreview() {
    SMITheme {
        UnknownEntry(isLocal = true)
    }
}
