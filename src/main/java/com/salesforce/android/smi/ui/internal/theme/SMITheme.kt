package com.salesforce.android.smi.ui.internal.theme

import androidx.compose.material3.MaterialTheme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.salesforce.android.smi.ui.internal.theme.colors.SMIBrandingTokens
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes

/**
 * Reference this theme's CompositionLocals to style UI
 */
@Composable
internal fun SMITheme(
    schemes: SMIColorSchemes? = null,
    icons: SMIIcons? = null,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // With no schemes given, the default color schemes apply.
    val colorSchemes = schemes ?: SMIColorSchemes.defaultColorSchemes()

    // Tokens for dark or light mode are chosen once here, and content reads them through branding.
    CompositionLocalProvider(SMIColorSchemes.localBrandingTokens provides colorSchemes.currentBrandingTokens(darkTheme)) {

        // A null icons keeps whatever icons an enclosing provider already supplies, so nested
        // themes inherit them rather than resetting them.
        CompositionLocalProvider(LocalIcons provides (icons ?: LocalIcons.current)) {
            SMIThemeContent(colorSchemes, darkTheme, content)
        }
    }
}

/**
 * Retrieves the current [SMIBrandingTokens] at the call site's position in the hierarchy.
 */
internal val MaterialTheme.branding: SMIBrandingTokens
    @Composable
    get() = SMIColorSchemes.localBrandingTokens.current

/**
 * Retrieves the current [SMIIcons] at the call site's position in the hierarchy.
 */
internal val MaterialTheme.icons: SMIIcons
    @Composable
    get() = LocalIcons.current
