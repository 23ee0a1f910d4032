/*
 * Gathers everything the messaging screens share into one object: the navigation controller, root
 * coroutine scope, exit callback, configuration, core and conversation clients, theme overrides,
 * pre-chat value provider and view components. It gains the GlobalNavigation methods by delegating
 * to a ChatNavigation over the same controller and scope. The public rememberGlobalState reads
 * these values from a UIClient, and the private overload keeps the built state across
 * recompositions.
 */
package com.salesforce.android.smi.ui.internal

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.salesforce.android.smi.core.ConversationClient
import com.salesforce.android.smi.core.CoreClient
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import com.salesforce.android.smi.ui.ViewComponents
import com.salesforce.android.smi.ui.internal.navigation.ChatNavigation
import com.salesforce.android.smi.ui.internal.navigation.GlobalNavigation
import com.salesforce.android.smi.ui.internal.theme.SMIIcons
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor is private, so instances come only from the Factory. animationDuration is never
 * passed there and keeps its default of 500.
 */
internal class SMIGlobalState private constructor(
    val navController: NavHostController,
    private val rootCoroutineScope: CoroutineScope,
    val onExit: () -> Unit,
    val uiConfiguration: UIConfiguration,
    val coreClient: CoreClient,
    val conversationClient: ConversationClient,
    val colorsOverride: SMIColorSchemes? = null,
    val iconsOverride: SMIIcons?,
    val preChatFieldValueProvider: ((List<PreChatField>) -> List<PreChatField>)? = null,
    val viewComponents: ViewComponents,
    val animationDuration: Int = 500,
) : GlobalNavigation by ChatNavigation(navController, rootCoroutineScope, 200) {
    companion object Factory {

        /**
         * Color and icon overrides are read only from InternalUIClient; any other UIClient
         * supplies null for both.
         */
        @Composable
        fun rememberGlobalState(
            context: Context,
            uiClient: UIClient,
            onExit: () -> Unit,
        ): SMIGlobalState {
            // coreClient and conversationClient are called on every recomposition, and their
            // results become remember keys below. The state is therefore rebuilt whenever either
            // returns an object unequal to the previous one.
            return rememberGlobalState(
                rememberNavController(),
                rememberCoroutineScope(),
                onExit,
                uiClient.configuration,
                uiClient.coreClient(context),
                uiClient.conversationClient(context),
                getAsInternal(uiClient)?.colorsOverride,
                getAsInternal(uiClient)?.iconsOverride,
                uiClient.preChatFieldValueProvider,
                uiClient.viewComponents,
            )
        }

        @Composable
        private fun rememberGlobalState(
            navController: NavHostController,
            rootCoroutineScope: CoroutineScope,
            onExit: () -> Unit,
            configuration: UIConfiguration,
            coreClient: CoreClient,
            conversationClient: ConversationClient,
            colorsOverride: SMIColorSchemes?,
            iconsOverride: SMIIcons?,
            preChatFieldValueProvider: ((List<PreChatField>) -> List<PreChatField>)?,
            viewComponents: ViewComponents,
        ): SMIGlobalState {
            // onExit is not among the keys. A new exit lambda, with all other values equal, keeps
            // the existing state and the onExit that state first captured.
            return remember(
                navController,
                rootCoroutineScope,
                configuration,
                coreClient,
                conversationClient,
                colorsOverride,
                iconsOverride,
                preChatFieldValueProvider,
                viewComponents
            ) {
                SMIGlobalState(
                    navController,
                    rootCoroutineScope,
                    onExit,
                    configuration,
                    coreClient,
                    conversationClient,
                    colorsOverride,
                    iconsOverride,
                    preChatFieldValueProvider,
                    viewComponents
                )
            }
        }

        /**
         * A safe cast that yields null instead of throwing when the client is another UIClient
         * implementation.
         */
        private fun getAsInternal(uiClient: UIClient) =
            (uiClient as? InternalUIClient)
    }
}
