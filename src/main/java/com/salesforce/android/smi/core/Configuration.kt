package com.salesforce.android.smi.core

import java.net.URL

/**
 * The deployment that a client talks to: the server's address, the organization and the
 * deployment's developer name.
 */
interface Configuration {
    val serviceAPI: URL
    val organizationId: String
    val developerName: String
}
