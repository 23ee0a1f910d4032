/*
 * Builds the root Compose content of the messaging UI. The theme takes the global state's color
 * and icon overrides. Inside the theme, links go through an InternalUriHandler that wraps the
 * outer handler, and then the state's navigation content is drawn.
 */
package com.salesforce.android.smi.ui.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.ui.MessagingInAppUI
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.navigation.InternalUriHandler
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import java.util.UUID

/**
 * The default global state is remembered from the current context, the client and onExit, so
 * callers only need to pass those two.
 */
@Composable
internal fun InternalMessagingInAppUI(uiClient: UIClient, onExit: () -> Unit, globalState: SMIGlobalState = SMIGlobalState.rememberGlobalState(LocalContext.current, uiClient, onExit)) {
    SMITheme(schemes = globalState.colorsOverride, icons = globalState.iconsOverride) {
        val context = LocalContext.current
        // This is read before the provider below, so it is the outer handler handed to the
        // wrapper, not the wrapper itself.
        val uriHandler = LocalUriHandler.current
        val urlDisplayMode = globalState.uiConfiguration.urlDisplayMode
        // Keyed on context, so the callback is rebuilt only when the context changes, not on every
        // recomposition.
        val callback = remember(context) {
            createUriCallback(context)
        }

        CompositionLocalProvider(LocalUriHandler provides InternalUriHandler(urlDisplayMode, uriHandler, callback)) {
            globalState.createNavigationContent()
        }
    }
}

@ExcludeFromJacocoGeneratedReport
@Composable
private fun MessagingInAppUIPreview() {
    val uiClient = UIClient.factory.create(
        UIConfiguration(
            CoreConfiguration.fromFile(LocalContext.current),
            UUID.randomUUID()
        )
    )
    MessagingInAppUI(uiClient, onExit = remember {{}})
}
