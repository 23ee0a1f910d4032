package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.salesforce.android.smi.ui.internal.theme.SMIDimens
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * A chat bubble: on the end side in the sent colours when [isLocal], else on the start side in the
 * received colours. An [avatar] sits inside the bubble before the content, as tall as the bubble.
 * The bubble is tagged with [entryId] and takes clicks only when [isClickable].
 */
@Composable
internal fun MessageBubble(
    isLocal: Boolean,
    entryId: String,
    modifier: Modifier = Modifier,
    isClickable: Boolean = false,
    onClick: () -> Unit = {},
    avatar: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val chatFeed = MaterialTheme.branding.chatFeed
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = if (isLocal) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Row(
            modifier = modifier
                .testTag(entryId)
                .widthIn(max = 300.dp)
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(SMIDimens.Padding.dp16))
                .background(if (isLocal) chatFeed.sentBubbleBackground else chatFeed.receivedBubbleBackground)
                .clickable(enabled = isClickable, onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            avatar?.invoke()
            CompositionLocalProvider(
                LocalContentColor provides if (isLocal) chatFeed.sentBubbleText else chatFeed.receivedBubbleText,
            ) {
                Box(modifier = Modifier.padding(SMIDimens.Padding.dp12)) { content() }
            }
        }
    }
}
