/*
 * Shows a system message that links to a web page by handing its id, title and optional Uri to
 * RichLinkEntry, with a themed preview.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.theme.SMITheme

@Composable
internal fun SystemMessageWebViewEntry(
    entryId: String,
    title: String,
    uri: Uri?
) {
    // isLocal is fixed to false, so this link always gets received-side styling; a null uri is
    // passed on unchanged.
    RichLinkEntry(
        isLocal = false,
        entryId = entryId,
        title = title,
        uri = uri,
    )
}

@ExcludeFromJacocoGeneratedReport
@Preview
@Composable
private fun SystemMessageWebViewEntryPreview() {
    SMITheme {
        RichLinkEntry(
            isLocal = false,
            title = "Image attachment",
            uri = Uri.EMPTY,
            entryId = "ENT-12345",
        )
    }
}
