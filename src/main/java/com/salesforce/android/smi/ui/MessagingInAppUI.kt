package com.salesforce.android.smi.ui

import androidx.compose.runtime.Composable
import com.salesforce.android.smi.ui.internal.InternalMessagingInAppUI

/** The themed conversation screen of [uiClient]; [onExit] runs when the user leaves it. */
@Composable
fun MessagingInAppUI(uiClient: UIClient, onExit: () -> Unit) {
    InternalMessagingInAppUI(uiClient, onExit)
}
