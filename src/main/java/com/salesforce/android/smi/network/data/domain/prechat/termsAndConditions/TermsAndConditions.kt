/*
 * Terms-and-conditions label of a deployment; not required by default.
 */
package com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions

data class TermsAndConditions(
    val label: String,
    val isRequired: Boolean = false,
)
