package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.fallbackmessage

import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * Represents the colors used for various elements in a fallback message.
 *
 * @property containerColor The color for the message container.
 * @property contentColor The color for the message dialog content.
 * @property leaveButtonColors The colors for the leave chat button in the fallback message.
 */
@Stable
public data class FallbackMessageColors(
    val containerColor: Color,
    val contentColor: Color,
    val leaveButtonColors: ButtonColors,
)
