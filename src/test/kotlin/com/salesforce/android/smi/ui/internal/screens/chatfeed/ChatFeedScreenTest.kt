package com.salesforce.android.smi.ui.internal.screens.chatfeed

import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.text.format.DateUtils
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.paging.PagingData
import androidx.test.core.app.ApplicationProvider
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.ConversationClient
import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.citations.CitationContent
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.webview.TemplatedWebView
import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.UrlDisplayMode
import com.salesforce.android.smi.ui.internal.navigation.InternalUriHandler
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ChatFeedScreenTest {
    @get:Rule val rule = createComposeRule()

    /** Entries come from [entries] once it is set; sent texts are recorded. */
    private class FakeConversationClient : ConversationClient {
        override val conversationId: UUID = UUID.randomUUID()
        val entries = MutableStateFlow<List<ConversationEntry>?>(null)
        val sent = mutableListOf<String>()
        override suspend fun conversationEntries(limit: Int, timestamp: Long?, direction: QueryDirection, forceRefresh: Boolean) =
            Result.Success(entries.value.orEmpty())
        override fun conversationEntriesFlow(limit: Int): Flow<List<ConversationEntry>> = entries.filterNotNull()
        override fun conversationEntriesPaged(pageSize: Int): Flow<PagingData<ConversationEntry>> = emptyFlow()
        override suspend fun sendMessage(message: String): Result<ConversationEntry> {
            sent += message
            return Result.Error(UnsupportedOperationException())
        }
    }

    private fun entry(id: String, local: Boolean, time: Long, payload: EntryPayload) =
        CoreConversationEntry(UUID.randomUUID(), id, CoreParticipant(if (local) "me" else "agent", local), payload, time)

    @Test
    fun feedShowsLoadingThenEntriesOpensLinksAndSends() {
        val client = FakeConversationClient()
        val opened = mutableListOf<String>()
        val outer = object : UriHandler { override fun openUri(uri: String) { opened += uri } }
        rule.setContent {
            SMITheme {
                CompositionLocalProvider(LocalUriHandler provides InternalUriHandler(UrlDisplayMode.ExternalBrowser, outer) { false }) {
                    ChatFeedScreen(client, onExit = {})
                }
            }
        }
        rule.onNodeWithContentDescription("Loading the conversation").assertExists()

        val now = System.currentTimeMillis()
        val earlier = now - 3 * DateUtils.DAY_IN_MILLIS
        client.entries.value = listOf( // newest first
            entry("4", false, now, EntryPayload.Unknown("Carousel")),
            entry("3", false, now - 1000, EntryPayload.WebViewMessage("w", TemplatedWebView("w", "Help article", "https://help.example/{page}", mapOf("page" to "a")))),
            entry("2", false, earlier + 1000, EntryPayload.TextMessage("t2", "Hello from agent", CitationContent(listOf("https://docs.example/c")))),
            entry("1", true, earlier, EntryPayload.TextMessage("t1", "Hi")),
        )
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Hi")) // the oldest, at the top
        rule.onNodeWithText("Hi").assertExists()
        rule.onNodeWithText(DateUtils.getRelativeTimeSpanString(now - 1000, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()).assertExists()
        rule.onNodeWithText("This message can't be shown.").assertExists()
        rule.onNodeWithText("[1] docs.example").performClick()
        rule.onNodeWithText("Help article").performClick()
        assertEquals(listOf("https://docs.example/c", "https://help.example/a"), opened)

        rule.onNode(hasSetTextAction()).performTextInput("New message")
        rule.onNodeWithContentDescription("Send").performClick()
        rule.waitForIdle()
        assertEquals(listOf("New message"), client.sent)
    }

    @Test
    fun feedDrawsWithLightAndDarkTokensAndEveryIconLoads() {
        val client = FakeConversationClient().apply {
            entries.value = listOf(entry("1", true, System.currentTimeMillis(), EntryPayload.TextMessage("t", "Hi")))
        }
        var dark by mutableStateOf(false)
        var background = Color.Unspecified
        rule.setContent {
            SMITheme(darkTheme = dark) {
                background = MaterialTheme.colorScheme.background
                ChatFeedScreen(client, onExit = {})
            }
        }
        val schemes = SMIColorSchemes.defaultColorSchemes()
        rule.onNodeWithText("Hi").assertExists()
        assertEquals(schemes.light.common.background, background)
        dark = true
        rule.onNodeWithText("Hi").assertExists()
        assertEquals(schemes.dark.common.background, background)

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val icons = R.drawable::class.java.fields.filter { it.name.startsWith("smi_") }
        assertEquals(34, icons.size)
        icons.forEach { assertTrue(it.name, context.getDrawable(it.getInt(null)) is VectorDrawable) }
    }

    @Test
    fun uriHandlerOpensPerDisplayModeAndFallsBack() {
        val outer = mutableListOf<String>()
        val inline = mutableListOf<Uri>()
        val handler = { mode: UrlDisplayMode, opens: Boolean ->
            InternalUriHandler(mode, object : UriHandler { override fun openUri(uri: String) { outer += uri } }) { inline += it; opens }
        }
        handler(UrlDisplayMode.InlineBrowser, true).openUri("https://a.example")
        handler(UrlDisplayMode.InlineBrowser, false).openUri("https://b.example") // nothing can show it
        handler(UrlDisplayMode.InlineBrowser, true).openUri("tel:123") // no web address
        handler(UrlDisplayMode.ExternalBrowser, true).openUri("https://c.example")
        assertEquals(listOf("https://a.example", "https://b.example"), inline.map { it.toString() })
        assertEquals(listOf("https://b.example", "tel:123", "https://c.example"), outer)
    }
}
