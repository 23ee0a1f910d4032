/*
 * Maps palette tokens to this section's four colours: surface for the background, on-surface for
 * the confirmation text, and brand and on-brand for the confirmation button and its text.
 */
package com.salesforce.android.smi.ui.internal.theme.colors.branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens

internal data class FallbackBranding(
    val background: Color,
    val confirmationText: Color,
    val confirmationButton: Color,
    val confirmationButtonText: Color,
) {
    constructor(colorTokens: SMIColorTokens) : this(
        background = colorTokens.surface,
        confirmationText = colorTokens.onSurface,
        confirmationButton = colorTokens.brand,
        confirmationButtonText = colorTokens.onBrand,
    )

    companion object {
        // Follows the system dark-mode setting.
        @Composable
        fun defaultFallbackBranding(): FallbackBranding = FallbackBranding(SMIColorTokens.current())
    }
}
