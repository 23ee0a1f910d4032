package com.salesforce.android.smi.ui.internal.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The library's own drawables, with nothing overridden. */
internal fun getDefaultIcons(): SMIIcons = object : SMIIcons() {}

/** The icons that SMITheme provides; outside a theme, the defaults. */
internal val LocalIcons: ProvidableCompositionLocal<SMIIcons> = staticCompositionLocalOf { getDefaultIcons() }
