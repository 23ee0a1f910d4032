package com.salesforce.android.smi.ui.internal

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.ui.internal.screens.chatfeed.ChatFeedScreen

internal const val CHAT_FEED_ROUTE = "chatFeed"

/**
 * The screens of the conversation UI, starting at the chat feed of the configured conversation.
 * While shown, the core client's realtime stream is open; a conversation not yet known is created
 * with the remote configuration's pre-chat fields, filled by the pre-chat field value provider.
 * A stream that the screen started ends with it; one that the app started goes on.
 */
@Composable
internal fun SMIGlobalState.createNavigationContent() {
    LaunchedEffect(coreClient) {
        coreClient.start(this)
        // A limit of 0 lists every stored conversation.
        val stored = (coreClient.conversations(limit = 0, forceRefresh = false) as? Result.Success)?.data.orEmpty()
        if (stored.none { it.identifier == uiConfiguration.conversationId }) {
            val remote = (coreClient.retrieveRemoteConfiguration() as? Result.Success)?.data
            val fields = remote?.preChatFields?.let { preChatFieldValueProvider?.invoke(it) ?: it }
            coreClient.createConversation(uiConfiguration.conversationId, fields?.let { remote.copy(preChatFields = it) })
        }
    }
    val exit = { if (!navigateBack()) onExit() }
    BackHandler(onBack = exit)
    NavHost(navController = navController, startDestination = CHAT_FEED_ROUTE) {
        composable(CHAT_FEED_ROUTE) { ChatFeedScreen(conversationClient, onExit = exit) }
    }
}
