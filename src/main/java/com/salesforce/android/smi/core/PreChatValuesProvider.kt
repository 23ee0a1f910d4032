package com.salesforce.android.smi.core

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField

/**
 * Fills the values of hidden pre-chat fields before a conversation is created.
 */
fun interface PreChatValuesProvider {
    /** @return the fields with their values set. */
    suspend fun setValues(input: List<PreChatField>): List<PreChatField>
}
