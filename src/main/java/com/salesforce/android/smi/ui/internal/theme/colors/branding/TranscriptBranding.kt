package com.salesforce.android.smi.ui.internal.theme.colors.branding

import androidx.compose.runtime.Composable
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens

/** No colour of this section is read yet; it keeps its place among the branding sections. */
internal class TranscriptBranding(@Suppress("UNUSED_PARAMETER") colorTokens: SMIColorTokens) {

    companion object {
        @Composable
        fun defaultTranscriptBranding(): TranscriptBranding = TranscriptBranding(SMIColorTokens.current())
    }
}
