package com.salesforce.android.smi.ui.internal.theme.colors

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The palette that every branding section draws from. The defaults are the light palette; [Dark]
 * is the dark one.
 */
internal data class SMIColorTokens(
    val brand: Color = Color(0xFF0B5CAB),
    val onBrand: Color = Color(0xFFFFFFFF),
    val surface: Color = Color(0xFFFFFFFF),
    val onSurface: Color = Color(0xFF181818),
    val surfaceContainer: Color = Color(0xFFECEEF1),
    val placeholder: Color = Color(0xFFDDDFE3),
    val separator: Color = Color(0xFF747474),
    val focus: Color = Color(0x330B5CAB),
    val error: Color = Color(0xFFBA0517),
    val errorContainer: Color = Color(0xFFFDDDE3),
) {
    companion object {
        val Light = SMIColorTokens()
        val Dark = SMIColorTokens(
            brand = Color(0xFF78B0FD),
            onBrand = Color(0xFF001639),
            surface = Color(0xFF121212),
            onSurface = Color(0xFFF3F3F3),
            surfaceContainer = Color(0xFF2E2E2E),
            placeholder = Color(0xFF3A3A3A),
            separator = Color(0xFFAEAEAE),
            focus = Color(0x4478B0FD),
            error = Color(0xFFFE8F7D),
            errorContainer = Color(0xFF5A1A14),
        )

        /** The palette that matches the system's dark or light mode. */
        @Composable
        fun current(): SMIColorTokens = if (isSystemInDarkTheme()) Dark else Light
    }
}
