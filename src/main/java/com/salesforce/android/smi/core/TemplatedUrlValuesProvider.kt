package com.salesforce.android.smi.core

import com.salesforce.android.smi.network.data.domain.webview.TemplatedWebView

/**
 * Fills the templated values of a web view entry's URL before the entry is stored.
 */
fun interface TemplatedUrlValuesProvider {
    /** @return the web view with [TemplatedWebView.values] set. */
    suspend fun setValues(input: TemplatedWebView): TemplatedWebView
}
