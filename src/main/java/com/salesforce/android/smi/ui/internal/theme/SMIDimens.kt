/*
 * Fixed dp values shared by the UI, grouped as spacing and as component sizes.
 */
package com.salesforce.android.smi.ui.internal.theme

import androidx.compose.ui.unit.dp

/** Spacing and sizes shared by the screens. */
internal object SMIDimens {
    object Padding {
        val dp4 = 4.dp
        val dp8 = 8.dp
        val dp12 = 12.dp
        val dp16 = 16.dp
    }

    object Size {
        val dp24 = 24.dp
        val dp48 = 48.dp
        val dp64 = 64.dp
    }
}
