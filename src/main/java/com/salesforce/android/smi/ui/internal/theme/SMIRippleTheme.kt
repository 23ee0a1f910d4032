/*
 * Builds Material 3 ripple configurations whose strength comes from the given color's alpha, with
 * a default color taken from the theme's branding.
 */
package com.salesforce.android.smi.ui.internal.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The color's own alpha is used for every ripple state.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun createRippleTheme(color: Color): RippleConfiguration {
    val alpha = color.alpha
    return RippleConfiguration(
        color = color,
        rippleAlpha = RippleAlpha(alpha, alpha, alpha, alpha)
    )
}

@ExperimentalMaterial3Api
internal val DefaultRippleTheme: RippleConfiguration
    /**
     * The configuration is rebuilt on every read, so a change in branding takes effect. With a
     * focus color of alpha 0.2, all four ripple states use 0.2.
     */
    @Composable
    get() = createRippleTheme(
        color = MaterialTheme.branding.common.buttonFocusBackground
    )
