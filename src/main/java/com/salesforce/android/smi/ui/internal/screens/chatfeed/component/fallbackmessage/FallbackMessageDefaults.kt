/*
 * Supplies theme-derived defaults for a fallback message: the `titleMedium` text style and a
 * `FallbackMessageColors` built from the branding fallback palette. Both functions read
 * `MaterialTheme`, so they must be called from composition.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.fallbackmessage

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Provides default values for fallback message composable
 */
@Stable
public object FallbackMessageDefaults {

    @Composable
    fun defaultTextStyle(): TextStyle {
        return MaterialTheme.typography.titleMedium
    }

    @Composable
    fun defaultColors(): FallbackMessageColors {
        // Only the enabled leave-button colors are branded, while both disabled slots are fixed to
        // gray.
        return FallbackMessageColors(
            containerColor = MaterialTheme.branding.fallback.background,
            contentColor = MaterialTheme.branding.fallback.confirmationText,
            leaveButtonColors = ButtonColors(
                containerColor = MaterialTheme.branding.fallback.confirmationButton,
                contentColor = MaterialTheme.branding.fallback.confirmationButtonText,
                disabledContentColor = Color.Gray,
                disabledContainerColor = Color.Gray,
            ),
        )
    }
}
