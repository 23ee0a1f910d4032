/*
 * Draws one chat text message inside a MessageBubble. The bubble's accessibility semantics come
 * from the optional description, and the text takes the sent or received brand color. A citation
 * footer follows the text when citations exist, and citation taps go to the platform URI handler
 * read from the composition. The previews cover sent and received bubbles, several citations, and
 * long text with repeated links.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.citations.CitationContent
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.CitationFooter
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * A text message bubble with optional citations and an optional accessibility description.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun TextEntry(
    isLocal: Boolean,
    entryId: String,
    text: String,
    content: CitationContent? = null,
    contentDescription: String? = null
) {
    // With a description, accessibility services announce that string for the bubble; with null,
    // the bubble's semantics node is marked invisible to the user, so nothing is announced for it.
    val semanticsModifier = if (contentDescription != null) {
        Modifier.semantics {
            this.contentDescription = contentDescription
        }
    } else {
        Modifier.semantics {
            invisibleToUser()
        }
    }
    // CompositionLocal values can only be read during composition, so the handler is fetched here
    // and the click callback can be a plain method reference; each tapped citation string goes to
    // openUri as is.
    val uriHandler = LocalUriHandler.current
    // isClickable = false leaves the bubble itself non-clickable; in this entry only citation
    // items carry a click action.
    MessageBubble(
        modifier = semanticsModifier,
        isLocal = isLocal,
        entryId = entryId,
        isClickable = false
    ) {
        // Exhaustive on the Boolean, so no else branch is needed: true picks the sent-bubble text
        // color, false the received one, matching the isLocal given to MessageBubble.
        val textColor = when (isLocal) {
            true -> MaterialTheme.branding.chatFeed.sentBubbleText
            false -> MaterialTheme.branding.chatFeed.receivedBubbleText
        }
        Column {
            // Text inside the bubble inherits the bubble's text color
            CompositionLocalProvider(
                LocalTextStyle provides MaterialTheme.typography.bodyMedium.copy(color = textColor)
            ) {
                Text(text = text)
            }
            // The footer is skipped both when content is null and when its citations list is
            // empty; for example, CitationContent(citations = emptyList()) shows only the text.
            content
                ?.takeIf { it.citations.isNotEmpty() }
                ?.let { citationContent ->
                    CitationFooter(
                        content = citationContent,
                        onCitationItemClicked = uriHandler::openUri
                    )
                }
        }
    }
}

/**
 * Sent-side bubble with plain text and no citations.
 */
@ExcludeFromJacocoGeneratedReport
@Preview
@Composable
private fun TextBubbleOutboundPreview() {
    SMITheme {
        TextEntry(
            isLocal = true,
            entryId = "ENT-12345",
            text = "what the sun set",
        )
    }
}

/**
 * Received-side counterpart of the preview above.
 */
@ExcludeFromJacocoGeneratedReport
@Preview
@Composable
private fun TextBubbleInboundPreview() {
    SMITheme {
        TextEntry(
            isLocal = false,
            entryId = "ENT-12345",
            text = "what the sun set",
        )
    }
}

/**
 * Received bubble whose two citations make the footer appear.
 */
@ExcludeFromJacocoGeneratedReport
@Preview
@Composable
private fun TextBubbleInboundMultipleCitationsPreview() {
    SMITheme {
        TextEntry(
            isLocal = false,
            entryId = "ENT-12345",
            text = "Hello!",
            content = CitationContent(
                citations = listOf(
                    "https://docs.example/citations/1",
                    "https://docs.example/citations/2",
                )
            )
        )
    }
}

/**
 * Two received entries in one preview: a long sentence with a phone number for wrapping, and a
 * short text with three identical citations in one footer.
 */
@ExcludeFromJacocoGeneratedReport
@Preview
@Composable
private fun TextBubbleInboundPhoneNumberPreview() {
    SMITheme {
        TextEntry(
            isLocal = false,
            entryId = "ENT-12345",
            text = "When you are finished answering questions, you can ask to be transferred to a live agent by saying, “I would like to speak with an agent” or pressing the *0 (asterisk zero) key to directly transfer to a live agent at the phone number 111-111-1111.",
        )
        TextEntry(
            isLocal = false,
            entryId = "ENT-12345",
            text = "Save Gettysburg! ",
            content = CitationContent(
                citations = listOf(
                    "https://www.cdc.gov/coronavirus/2019-ncov/cases-updates/cases-in-us.html",
                    "https://www.cdc.gov/coronavirus/2019-ncov/cases-updates/cases-in-us.html",
                    "https://www.cdc.gov/coronavirus/2019-ncov/cases-updates/cases-in-us.html"
                )
            )
        )
    }
}
