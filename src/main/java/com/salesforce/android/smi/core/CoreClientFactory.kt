package com.salesforce.android.smi.core

import android.content.Context

/**
 * Makes the [CoreClient] of a [Configuration]; an equal configuration gives back the same client.
 */
interface CoreClientFactory {
    fun create(context: Context, configuration: Configuration): CoreClient
}
