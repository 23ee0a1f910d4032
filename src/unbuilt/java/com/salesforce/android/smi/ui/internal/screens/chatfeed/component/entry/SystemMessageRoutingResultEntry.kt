/*
 * Renders one routing-result system entry in the chat feed and picks its layout from the routing
 * failure type. A null resource renders nothing. For None or Unknown, a resource without secondary
 * text becomes a separator-styled line inside a page break, while one with secondary text becomes
 * a centered two-line system message. Submission, routing and cancel failures always show only the
 * primary text. Two previews pull the failure type out of sample entries' routing-result payloads
 * and render them inside the theme.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.ui.internal.common.domain.extensions.getText
import com.salesforce.android.smi.ui.internal.common.domain.extensions.SMIStringResource
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.common.preview.PreviewTestData
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.PageBreak
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.getBranding

@Composable
internal fun SystemMessageRoutingResultEntry(
    resource: SMIStringResource?,
    failureType: RoutingFailureType,
) {
    // With a null resource nothing is emitted at all, so the entry takes no space in the feed.
    resource?.let {
        when (failureType) {
            RoutingFailureType.None, RoutingFailureType.Unknown -> {
                // The presence of secondary text decides the layout: none gives the page-break
                // line, any value gives the stacked text entry.
                if (resource.secondaryText == null) {
                    TransferRequestedEntry(text = resource.primaryText)
                } else {
                    SystemMessageTextEntry(
                        text = resource.primaryText,
                        secondaryText = resource.secondaryText,
                    )
                }
            }

            // For failure outcomes any secondary text is dropped, even when the resource carries
            // one.
            RoutingFailureType.SubmissionError, RoutingFailureType.RoutingError, RoutingFailureType.Cancelled -> {
                SystemMessageTextEntry(text = resource.primaryText)
            }
        }
    }
}

@Composable
@ExcludeFromJacocoGeneratedReport
@Preview(name = "Transfer requested/not-available")
private fun SystemMessageRoutingResultEntryPreview() {
    val entry = PreviewTestData.routingResultEntry
    // The cast assumes the sample payload is a RoutingResultPayload and throws otherwise.
    val failureType = (entry.payload as EntryPayload.RoutingResultPayload).failureType
    SMITheme {
        SystemMessageRoutingResultEntry(entry.getText()!!, failureType)
    }
}

@Composable
@ExcludeFromJacocoGeneratedReport
@Preview(name = "Transfer Err")
private fun SystemMessageRoutingResultTransferEntryPreview() {
    val entry = PreviewTestData.routingResultTransferEntry
    val failureType = (entry.payload as EntryPayload.RoutingResultPayload).failureType
    SMITheme {
        SystemMessageRoutingResultEntry(entry.getText()!!, failureType)
    }
}

@Composable
private fun TransferRequestedEntry(text: String) {
    // The separator color gets its alpha forced to 1, so the text stays fully opaque even if the
    // branding color is translucent.
    PageBreak {
        Text(
            text = text,
            color = MaterialTheme.getBranding().chatFeed.chatSeparator.copy(alpha = 1f),
            style = MaterialTheme.typography.body1
        )
    }
}
