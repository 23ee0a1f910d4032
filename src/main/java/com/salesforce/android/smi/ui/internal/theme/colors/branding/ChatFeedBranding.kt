/*
 * Maps palette tokens to chat-feed colours: sent bubbles use brand and on-brand, received bubbles
 * the surface container and on-surface, along with the separator and the error container.
 */
package com.salesforce.android.smi.ui.internal.theme.colors.branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens

internal data class ChatFeedBranding(
    val chatSeparator: Color,
    val sentBubbleBackground: Color,
    val sentBubbleText: Color,
    val receivedBubbleBackground: Color,
    val receivedBubbleText: Color,
    val unknownEntryErrorIconBackground: Color,
) {
    constructor(colorTokens: SMIColorTokens) : this(
        chatSeparator = colorTokens.separator,
        sentBubbleBackground = colorTokens.brand,
        sentBubbleText = colorTokens.onBrand,
        receivedBubbleBackground = colorTokens.surfaceContainer,
        receivedBubbleText = colorTokens.onSurface,
        unknownEntryErrorIconBackground = colorTokens.errorContainer,
    )

    /**
     * The default follows the system dark-mode setting at composition time, not any theme passed
     * in.
     */
    companion object {
        @Composable
        fun defaultChatFeedBranding(): ChatFeedBranding = ChatFeedBranding(SMIColorTokens.current())
    }
}
