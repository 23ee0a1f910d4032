package com.salesforce.android.smi.ui.internal.navigation

import android.net.Uri
import androidx.compose.ui.platform.UriHandler
import com.salesforce.android.smi.common.internal.util.URLUtils.toUriOrNull
import com.salesforce.android.smi.ui.UrlDisplayMode

/**
 * Opens links per [urlDisplayMode]: [UrlDisplayMode.InlineBrowser] through [callback], and
 * [UrlDisplayMode.ExternalBrowser] through [outerHandler]. A link that the callback can't open, or
 * that is no web address, goes to [outerHandler].
 */
internal class InternalUriHandler(
    private val urlDisplayMode: UrlDisplayMode,
    private val outerHandler: UriHandler,
    private val callback: (Uri) -> Boolean,
) : UriHandler {
    override fun openUri(uri: String) {
        val parsed = uri.toUriOrNull
        val web = parsed != null && parsed.scheme?.lowercase() in setOf("http", "https")
        if (urlDisplayMode == UrlDisplayMode.InlineBrowser && web && callback(parsed)) return
        outerHandler.openUri(uri)
    }
}
