package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions

/** The deployment's configuration: the pre-chat fields (hidden ones included) in order, and its terms and conditions. */
data class RemoteConfiguration(
    val preChatFields: List<PreChatField> = emptyList(),
    val termsAndConditions: TermsAndConditions? = null,
)
