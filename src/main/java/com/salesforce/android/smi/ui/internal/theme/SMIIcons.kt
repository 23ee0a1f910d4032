/*
 * Supplies the chat UI's icons as Compose painters, each loaded when read from one of this
 * module's drawable resources; the back arrow is the one exception and comes from the Material
 * icon library. The class keeps no state. Every property getter is composable, so reads must
 * happen inside a composition, where painterResource or rememberVectorPainter take care of reuse.
 * Callers choose an icon by property: action buttons, avatars, message status marks, banner icons
 * or file-type badges.
 */
package com.salesforce.android.smi.ui.internal.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

import com.salesforce.android.smi.ui.R

/**
 * Its properties are not open, so a subclass inherits each icon exactly as defined here and cannot
 * replace it.
 */
internal abstract class SMIIcons {
    /**
     * The getter calls painterResource on every read rather than storing a Painter in a field,
     * because painterResource is itself composable and can only run during composition.
     */
    val send: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_action_send)
        }

    val botAvatar: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_avatar_bot)
        }

    val userAvatar: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_avatar_user)
        }

    val preChatCard: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_icon_pre_chat_receipt)
        }

    val form: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_icon_form)
        }

    /**
     * The getter does no layout-direction flipping of its own; it returns whatever the
     * smi_chevron_right drawable draws.
     */
    val chevronEnd: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_chevron_right)
        }

    val chevronDown: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_chevron_down)
        }

    val placeholderImage: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_image_icon)
        }

    val error: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_icon_error)
        }

    val share: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_action_share)
        }

    val download: Painter
        @Composable get() {
            return painterResource(id = R.drawable.smi_action_download)
        }

    val jumpTo: Painter
        /**
         * From here on the getters use expression bodies, which behave the same as the
         * block-bodied getters above.
         */
        @Composable get() = painterResource(id = R.drawable.smi_action_jump_to)

    val search: Painter
        @Composable get() = painterResource(id = R.drawable.smi_action_search)

    val noSearch: Painter
        @Composable get() = painterResource(id = R.drawable.smi_no_search_results)

    val cancel: Painter
        @Composable get() = painterResource(id = R.drawable.smi_action_cancel)

    val delete: Painter
        @Composable get() = painterResource(id = R.drawable.smi_action_delete)

    val optionsMenu: Painter
        @Composable get() = painterResource(id = R.drawable.smi_options_menu_icon)

    val check: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_check)

    val statusSending: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_sending)

    val statusSent: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_sent)

    val statusRead: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_read)

    val statusFailed: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_failed)

    val photo: Painter
        @Composable get() = painterResource(id = R.drawable.smi_action_attach_photo)

    val file: Painter
        @Composable get() = painterResource(id = R.drawable.smi_action_attach_file)

    val camera: Painter
        @Composable get() = painterResource(id = R.drawable.smi_action_take_photo)

    val add: Painter
        @Composable get() = painterResource(id = R.drawable.smi_add)

    val scrollToBottom: Painter
        @Composable get() = painterResource(id = R.drawable.smi_action_scroll_to_bottom)

    val bannerConnection: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_offline)

    val bannerBusinessHours: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_clock)

    /**
     * Unlike the others, this painter is built from the Material ArrowBack vector.
     * rememberVectorPainter keeps it across recompositions, and the AutoMirrored variant flips in
     * right-to-left layouts.
     */
    val arrowBack: Painter
        @Composable
        get() = rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack)

    /**
     * Each of the five file-type painters is tied to a single drawable, so a new type needs both a
     * drawable and a getter here.
     */
    val fileCsv: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_file_csv)

    val fileXml: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_file_xml)

    val fileWord: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_file_word)

    val fileTxt: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_file_txt)

    val fileExcel: Painter
        @Composable get() = painterResource(id = R.drawable.smi_icon_file_excel)
}
