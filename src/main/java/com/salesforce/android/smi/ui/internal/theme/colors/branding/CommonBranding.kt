/*
 * Maps palette tokens to screen-wide colours: surface and on-surface become background and text,
 * focus becomes the button focus background, and error becomes the icon error colour.
 */
package com.salesforce.android.smi.ui.internal.theme.colors.branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens

internal data class CommonBranding(
    val background: Color,
    val text: Color,
    val brand: Color,
    val onBrand: Color,
    val buttonFocusBackground: Color,
    val iconError: Color,
) {
    constructor(colorTokens: SMIColorTokens) : this(
        background = colorTokens.surface,
        text = colorTokens.onSurface,
        brand = colorTokens.brand,
        onBrand = colorTokens.onBrand,
        buttonFocusBackground = colorTokens.focus,
        iconError = colorTokens.error,
    )

    companion object {
        // Picks the light or dark palette from the system setting each time it is composed.
        @Composable
        fun defaultCommonBranding(): CommonBranding = CommonBranding(SMIColorTokens.current())
    }
}
