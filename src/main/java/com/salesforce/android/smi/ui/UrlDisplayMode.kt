package com.salesforce.android.smi.ui

/** Where the conversation screen opens the links that its entries carry. */
enum class UrlDisplayMode {
    /** In a browser tab shown over the app (a custom tab where the browser offers one). */
    InlineBrowser,

    /** In the app that the system picks for the link, as an app's own links open. */
    ExternalBrowser,
}
