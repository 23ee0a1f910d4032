/*
 * Exposes a SingletonHolder of UIClient as the UIClientFactory. The create method reuses the held
 * client while the configuration equals the previous one, and builds a new client through
 * InternalUIClient.create when it differs.
 */
package com.salesforce.android.smi.ui.internal

import com.salesforce.android.smi.common.internal.util.SingletonHolder
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIClientFactory
import com.salesforce.android.smi.ui.UIConfiguration

internal object InternalUIClientFactory :
    SingletonHolder<UIClient, UIConfiguration>(
        { InternalUIClient.create(it) },
        // A new client is created whenever the configuration changes.
        shouldRecreate = { oldConfiguration: UIConfiguration?, newConfiguration: UIConfiguration -> oldConfiguration != newConfiguration },
    ),
    UIClientFactory {

    // Synchronized, so concurrent create calls on this object run one at a time.
    @Synchronized
    override fun create(configuration: UIConfiguration): UIClient {
        return getIdempotentInstance(configuration)
    }

    override fun destroy() {
        destroyInstance()
    }

    override fun instance() = getInstance()
}
