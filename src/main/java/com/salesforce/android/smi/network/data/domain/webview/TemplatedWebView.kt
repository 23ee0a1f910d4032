package com.salesforce.android.smi.network.data.domain.webview

/**
 * A link to a web page. [templatedUrl] may hold placeholders such as `{token}`; [values] holds what
 * fills them (from the registered TemplatedUrlValuesProvider), and [url] is the filled address.
 */
data class TemplatedWebView(
    val id: String,
    val title: String,
    val templatedUrl: String,
    val values: Map<String, String> = emptyMap(),
) {
    val url: String
        get() = values.entries.fold(templatedUrl) { url, (key, value) -> url.replace("{$key}", value) }
}
