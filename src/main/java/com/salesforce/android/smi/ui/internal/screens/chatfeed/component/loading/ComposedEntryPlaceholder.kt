/*
 * Draws one loading skeleton entry from plain coloured boxes: an optional round avatar, a wide
 * image block and two text bars of unequal width. All of them are sized from one image size and
 * aligned to the incoming or outgoing side.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Padding
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Size
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * The shape of one entry while the feed loads: an image block of [imageSize] and two text lines,
 * on the start side when [incoming], else on the end side.
 */
@Composable
internal fun ComposedEntryPlaceholder(incoming: Boolean, imageSize: Dp) {
    val color = MaterialTheme.branding.loading.placeholder
    // Bottom alignment puts the avatar level with the last text bar.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Padding.dp8, if (incoming) Alignment.Start else Alignment.End),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Only incoming entries get the 24dp avatar circle.
        if (incoming) {
            Box(Modifier.size(Size.dp24).clip(CircleShape).background(color))
        }
        // Aligns the blocks to the same side as the row, so the shorter bar hugs that side.
        Column(
            horizontalAlignment = if (incoming) Alignment.Start else Alignment.End,
            verticalArrangement = Arrangement.spacedBy(Padding.dp4),
        ) {
            // Every length derives from imageSize: with 32dp the image is 64 by 32, the first bar
            // 64 wide and the second 32 wide, each bar 12dp tall.
            Box(Modifier.size(imageSize * 2, imageSize).clip(RoundedCornerShape(Padding.dp12)).background(color))
            Box(Modifier.width(imageSize * 2).height(Padding.dp12).clip(RoundedCornerShape(Padding.dp4)).background(color))
            Box(Modifier.width(imageSize).height(Padding.dp12).clip(RoundedCornerShape(Padding.dp4)).background(color))
        }
    }
}
