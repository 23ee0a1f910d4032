package com.salesforce.android.smi.ui.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

// The custom tabs protocol's extras: a view intent that carries a session (here none) asks a
// browser that knows the protocol to show the page in a tab over the calling app.
private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
private const val EXTRA_SHARE_STATE = "androidx.browser.customtabs.extra.SHARE_STATE"

/**
 * Opens a link in a browser tab over the app; answers false when nothing on the device can show
 * it, so the caller can fall back.
 */
internal fun createUriCallback(context: Context): (Uri) -> Boolean = { uri ->
    val intent = Intent(Intent.ACTION_VIEW, uri)
        .putExtras(Bundle().apply { putBinder(EXTRA_SESSION, null) })
        .putExtra(EXTRA_SHARE_STATE, 0)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
