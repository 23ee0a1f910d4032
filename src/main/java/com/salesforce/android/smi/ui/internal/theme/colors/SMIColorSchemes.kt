package com.salesforce.android.smi.ui.internal.theme.colors

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The branding tokens for light and for dark mode.
 */
internal data class SMIColorSchemes(
    val light: SMIBrandingTokens = SMIBrandingTokens(SMIColorTokens.Light),
    val dark: SMIBrandingTokens = SMIBrandingTokens(SMIColorTokens.Dark),
) {
    fun currentBrandingTokens(darkTheme: Boolean): SMIBrandingTokens = if (darkTheme) dark else light

    companion object {
        private val defaultSchemes = SMIColorSchemes()

        fun defaultColorSchemes(): SMIColorSchemes = defaultSchemes

        /** The tokens that SMITheme provides; outside a theme, the light defaults. */
        val localBrandingTokens: ProvidableCompositionLocal<SMIBrandingTokens> =
            staticCompositionLocalOf { defaultSchemes.light }
    }
}
