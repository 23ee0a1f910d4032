/*
 * Builds the loading feed's page break from the shared PageBreak, passing an empty lambda so its
 * content slot stays empty.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading

import androidx.compose.runtime.Composable
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.PageBreak
import com.salesforce.android.smi.ui.internal.theme.SMITheme

/**
 * Page break shown in the loading placeholder feed.
 */
@Composable
fun PageBreakPlaceholder() {
    PageBreak {}
}

/**
 * This preview is left out of the coverage report and renders inside SMITheme.
 */
@ExcludeFromJacocoGeneratedReport
@Composable
private fun PageDividerPlaceholderPreview() {
    SMITheme {
        PageBreakPlaceholder()
    }
}
