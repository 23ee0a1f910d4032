package com.salesforce.android.smi.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/** Shows [MessagingInAppUI] for the factory's client; leaving the screen finishes it. */
class MessagingInappActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uiClient = UIClient.factory.instance() ?: return finish()
        setContent { MessagingInAppUI(uiClient, onExit = ::finish) }
    }
}
