/*
 * Implements UIClient around one fixed UIConfiguration. It hands out core and conversation clients
 * built from that configuration, and opens the messaging activity, applying custom enter and exit
 * animations when launched from an Activity. Instances come only from the companion's create,
 * which logs the configuration first. The color and icon overrides are kept here for
 * SMIGlobalState to read through a cast.
 */
package com.salesforce.android.smi.ui.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.salesforce.android.smi.core.ConversationClient
import com.salesforce.android.smi.core.CoreClient
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.ui.MessagingInappActivity
import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import com.salesforce.android.smi.ui.ViewComponents
import com.salesforce.android.smi.ui.internal.theme.SMIIcons
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes
import com.salesforce.android.smi.ui.internal.theme.getDefaultIcons
import java.util.logging.Level
import java.util.logging.Logger

internal class InternalUIClient private constructor(
    override val configuration: UIConfiguration,
) : UIClient {
    /**
     * Only this class can assign it, and it starts as null; SMIGlobalState passes that value to
     * the theme as the color schemes.
     */
    var colorsOverride: SMIColorSchemes? = null
        private set
    val iconsOverride: SMIIcons = getDefaultIcons()
    override var preChatFieldValueProvider: ((List<PreChatField>) -> List<PreChatField>)? = null
    override var viewComponents: ViewComponents = ViewComponents.default

    /**
     * Each call goes through coreClient, which asks CoreClient.Factory again with this context,
     * and then picks the conversation by the configured id.
     */
    override fun conversationClient(context: Context): ConversationClient {
        return coreClient(context).conversationClient(conversationId = configuration.conversationId)
    }

    override fun coreClient(context: Context): CoreClient {
        return CoreClient.Factory.create(context, configuration)
    }

    override fun createOpenConversationIntent(context: Context): Intent {
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK. An Activity context does not need it.
        return Intent(context, MessagingInappActivity::class.java)
            .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    }

    override fun openConversationActivity(context: Context) {
        context.startActivity(createOpenConversationIntent(context))
        (context as? Activity)?.apply {
            // From API 34 the same animation pair is set for both opening and closing. Older
            // versions use the deprecated call, which affects only this pending launch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_OPEN,
                    R.anim.smi_enter_anim,
                    R.anim.smi_exit_static_fade,
                )
                overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_CLOSE,
                    R.anim.smi_enter_anim,
                    R.anim.smi_exit_static_fade,
                )
            } else {
                @Suppress("DEPRECATION")
                overridePendingTransition(R.anim.smi_enter_anim, R.anim.smi_exit_static_fade)
            }
        }
    }

    companion object {
        private val TAG = InternalUIClient::class.java.name
        private val logger: Logger = Logger.getLogger(TAG)
        fun create(configuration: UIConfiguration): UIClient {
            logger.log(Level.INFO, "Creating new UIClient instance\n$configuration")
            return InternalUIClient(configuration)
        }
    }
}
