/*
 * Hands out one shared InternalCoreClient: each create passes the holder the application context
 * and configuration, and the holder rebuilds the client only when no earlier pair exists or its
 * deployment differs.
 */
package com.salesforce.android.smi.core.internal

import android.content.Context
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.core.CoreClient
import com.salesforce.android.smi.core.CoreClientFactory

/**
 * Keeps one client; a configuration of another deployment (server, organization or developer name)
 * makes a new one.
 */
internal object InternalCoreClientFactory :
    SingletonHolder<InternalCoreClient, Pair<Context, Configuration>>(
        { (context, configuration) -> InternalCoreClient(context, configuration) },
        shouldRecreate = { current, new -> current == null || current.second.deployment != new.second.deployment },
    ),
    CoreClientFactory {

    @Synchronized
    override fun create(context: Context, configuration: Configuration): CoreClient =
        getIdempotentInstance(context.applicationContext to configuration)
}

/**
 * Only these three values decide reuse, so a configuration that changes any other setting gets the
 * current client back unchanged.
 */
private val Configuration.deployment get() = Triple(serviceAPI.toString(), organizationId, developerName)
