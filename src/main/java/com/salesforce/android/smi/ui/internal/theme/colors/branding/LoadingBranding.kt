/*
 * Holds the two colours of the loading view, taking background from the surface token and
 * placeholder from the placeholder token; the companion builds it from the current tokens inside a
 * composition.
 */
package com.salesforce.android.smi.ui.internal.theme.colors.branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens

internal data class LoadingBranding(
    val background: Color,
    val placeholder: Color,
) {
    constructor(colorTokens: SMIColorTokens) : this(
        background = colorTokens.surface,
        placeholder = colorTokens.placeholder,
    )

    companion object {
        @Composable
        fun defaultLoadingBranding(): LoadingBranding = LoadingBranding(SMIColorTokens.current())
    }
}
