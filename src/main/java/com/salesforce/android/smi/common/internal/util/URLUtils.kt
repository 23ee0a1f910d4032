package com.salesforce.android.smi.common.internal.util

import android.net.Uri

object URLUtils {
    /** The parsed [Uri], or null for a null or blank string. */
    val String?.toUriOrNull: Uri?
        get() = this?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }
}
