/*
 * Draws a non-interactive skeleton of the input bar on the loading background: a rounded block
 * where the text field goes, followed by the send icon, both in the loading placeholder colour.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import com.salesforce.android.smi.ui.internal.common.domain.extensions.tintable
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Padding
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Size
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

/** The input bar's shape while the feed loads; dimmed unless [enabled]. */
@Composable
internal fun ChatFeedInputBarPlaceholder(enabled: Boolean) {
    val placeholder = MaterialTheme.branding.loading.placeholder
    // The alpha modifier comes after the background and padding, so it dims only the content and
    // not the background drawn before it; 0.38f applies when disabled.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.branding.loading.background)
            .padding(Padding.dp8)
            .alpha(if (enabled) 1f else 0.38f),
        horizontalArrangement = Arrangement.spacedBy(Padding.dp8),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 48dp tall with 12dp corners; the weight gives it all the width the icon does not use.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(Size.dp48)
                .clip(RoundedCornerShape(Padding.dp12))
                .background(placeholder),
        )
        // Tinted with the placeholder colour only when the send icon is vector art; otherwise it
        // is drawn in its own colours.
        Icon(
            painter = MaterialTheme.icons.send,
            contentDescription = null,
            tint = placeholder.tintable(MaterialTheme.icons.send),
        )
    }
}
