package com.salesforce.android.smi.ui

import android.content.Context
import android.content.Intent
import com.salesforce.android.smi.core.ConversationClient
import com.salesforce.android.smi.core.CoreClient
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.ui.internal.InternalUIClientFactory

/**
 * The conversation screen of one configured conversation: opens it, and gives the clients it uses.
 */
interface UIClient {
    val configuration: UIConfiguration

    /** Fills the pre-chat fields sent when the screen creates its conversation. */
    var preChatFieldValueProvider: ((List<PreChatField>) -> List<PreChatField>)?
    var viewComponents: ViewComponents

    fun conversationClient(context: Context): ConversationClient
    fun coreClient(context: Context): CoreClient
    fun createOpenConversationIntent(context: Context): Intent
    fun openConversationActivity(context: Context)

    companion object {
        /** Makes the client of a configuration; an equal configuration gives back the same client. */
        val factory: UIClientFactory = InternalUIClientFactory
    }
}
