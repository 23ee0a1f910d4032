package com.salesforce.android.smi.ui

import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.core.CoreConfiguration
import java.util.UUID

/**
 * The deployment of [coreConfiguration], the conversation that the screen shows, and where its
 * links open.
 */
data class UIConfiguration @JvmOverloads constructor(
    val coreConfiguration: CoreConfiguration,
    val conversationId: UUID,
    val urlDisplayMode: UrlDisplayMode = UrlDisplayMode.InlineBrowser,
) : Configuration by coreConfiguration
