/*
 * Builds the conversation screen from a flow of stored entries and a one-time refresh request,
 * both keyed on the client so a new client starts over. The entries state is null until the flow's
 * first list arrives, and a placeholder shows meanwhile. After that, read receipts are dropped and
 * the rest go to a reversed lazy list. Each row compares its entry with the next older one to
 * decide whether a date separator goes above it. The payload type picks the row's composable, and
 * text from the input bar is sent on a scope tied to this screen.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.salesforce.android.smi.common.internal.util.URLUtils.toUriOrNull
import com.salesforce.android.smi.core.ConversationClient
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.DateBreakEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.SystemMessageWebViewEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.TextEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.UnknownEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input.ChatFeedInputBar
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading.LoadingFeedPlaceholder
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Padding
import com.salesforce.android.smi.ui.internal.theme.icons
import kotlinx.coroutines.launch
import java.util.Calendar

/** How many of the newest entries the feed shows. */
internal const val FEED_ENTRY_LIMIT = 100

/**
 * The entries of [conversationClient]'s conversation, newest at the bottom, with a date separator
 * between entries of different days, and an input bar that sends text messages. The loading
 * placeholder shows until the first list of entries arrives. [onExit] is the back button's action.
 */
@Composable
internal fun ChatFeedScreen(conversationClient: ConversationClient, onExit: () -> Unit) {
    // Remembered so recomposition reuses one flow instead of handing the collector a new flow,
    // which would restart collection.
    val entriesFlow = remember(conversationClient) { conversationClient.conversationEntriesFlow(FEED_ENTRY_LIMIT) }
    // Null means nothing has arrived yet, which is distinct from an empty conversation that yields
    // an empty list.
    val entries: List<ConversationEntry>? by entriesFlow.collectAsStateWithLifecycle(initialValue = null)
    val scope = rememberCoroutineScope()
    // Stored entries show at once; this brings in what the server holds and the store lacks.
    LaunchedEffect(conversationClient) { conversationClient.conversationEntries(FEED_ENTRY_LIMIT, forceRefresh = true) }
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            IconButton(onClick = onExit) {
                Icon(painter = MaterialTheme.icons.arrowBack, contentDescription = stringResource(R.string.smi_back_button))
            }
        }
        // Read into a local so the smart cast to a non-null list holds in the branch below.
        val loaded = entries
        if (loaded == null) {
            LoadingFeedPlaceholder(enabled = false)
        } else {
            // A read receipt is no message: the feed does not draw it.
            Feed(loaded.filterNot { it.payload is EntryPayload.ReadAcknowledgement }, Modifier.weight(1f))
            // Sending is a suspending call, so it runs on the screen's scope and is cancelled if
            // the screen leaves composition.
            ChatFeedInputBar(onSend = { text -> scope.launch { conversationClient.sendMessage(text) } })
        }
    }
}

@Composable
private fun Feed(entries: List<ConversationEntry>, modifier: Modifier) {
    // The list comes newest first; a reversed layout puts index 0 at the bottom.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        reverseLayout = true,
        contentPadding = PaddingValues(Padding.dp12),
        verticalArrangement = Arrangement.spacedBy(Padding.dp8, Alignment.Bottom),
    ) {
        itemsIndexed(entries) { index, entry ->
            Column(verticalArrangement = Arrangement.spacedBy(Padding.dp8)) {
                // The next older entry, since the list is newest first; the oldest shown entry has
                // none and so never gets a separator. Example: an entry at 09:00 Tuesday (index 0)
                // and one at 18:00 Monday (index 1) put a date break above Tuesday's entry, which
                // in the reversed layout sits between the two.
                val older = entries.getOrNull(index + 1)
                if (older != null && !sameDay(older.timestamp, entry.timestamp)) {
                    DateBreakEntry(timestamp = entry.timestamp)
                }
                FeedEntry(entry)
            }
        }
    }
}

@Composable
private fun FeedEntry(entry: ConversationEntry) {
    // Text and web-view payloads have their own rows; any other payload type shows the generic
    // unknown row on the sender's side.
    when (val payload = entry.payload) {
        is EntryPayload.TextMessage -> TextEntry(
            isLocal = entry.sender.isLocal,
            entryId = entry.entryId,
            text = payload.text,
            content = payload.citations,
            contentDescription = payload.text,
        )
        is EntryPayload.WebViewMessage -> SystemMessageWebViewEntry(
            entryId = entry.entryId,
            title = payload.webView.title,
            uri = payload.webView.url.toUriOrNull,
        )
        else -> UnknownEntry(isLocal = entry.sender.isLocal)
    }
}

/**
 * Compares calendar year and day of year in the device's default time zone, so 23:30 and 00:30 on
 * consecutive days count as different days although they are one hour apart.
 */
private fun sameDay(first: Long, second: Long): Boolean {
    val a = Calendar.getInstance().apply { timeInMillis = first }
    val b = Calendar.getInstance().apply { timeInMillis = second }
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}
