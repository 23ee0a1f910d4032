package com.salesforce.android.smi.ui

/** Holds one [UIClient]: made anew when the configuration changes. */
interface UIClientFactory {
    fun create(configuration: UIConfiguration): UIClient

    /** The client made last, or null when none is held. */
    fun instance(): UIClient?

    fun destroy()
}
