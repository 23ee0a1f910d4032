package com.salesforce.android.smi.ui.internal.theme

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes

/**
 * A MaterialTheme whose colours come from the current branding tokens, so Material components
 * match the branded ones; it also hands on the ripple configuration, and the tokens' text colour
 * to icons and texts without a colour of their own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SMIThemeContent(colorSchemes: SMIColorSchemes, darkTheme: Boolean, content: @Composable () -> Unit) {
    val common = colorSchemes.currentBrandingTokens(darkTheme).common
    val base = if (darkTheme) darkColorScheme() else lightColorScheme()
    val colorScheme = base.copy(
        primary = common.brand,
        onPrimary = common.onBrand,
        background = common.background,
        onBackground = common.text,
        surface = common.background,
        onSurface = common.text,
        error = common.iconError,
    )
    MaterialTheme(colorScheme = colorScheme) {
        CompositionLocalProvider(
            LocalRippleConfiguration provides DefaultRippleTheme,
            LocalContentColor provides common.text,
            content = content,
        )
    }
}
