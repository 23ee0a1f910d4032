/*
 * Shows a form entry in the chat feed as a message bubble. The leading slot holds a form icon on a
 * colored box, and the content slot holds the title in the large body style. One enabled flag
 * picks both colors. When enabled, both colors come from the common icon background and
 * foreground. When disabled, the background is the common disabled color and the tint is the
 * form-specific disabled color. The bubble's timestamp is always hidden.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.ui.internal.common.domain.extensions.tintable
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.SMIDimens.Padding
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

@Composable
internal fun FormMessageEntry(
    entryId: String,
    title: String,
    hasEnabledForm: Boolean,
) {
    val backgroundColor = when (hasEnabledForm) {
        true -> MaterialTheme.branding.common.iconBackground
        false -> MaterialTheme.branding.common.iconDisabled
    }
    // The disabled tint comes from the form branding group rather than the common group that the
    // other three colors use.
    val foregroundColor = when (hasEnabledForm) {
        true -> MaterialTheme.branding.common.iconForeground
        false -> MaterialTheme.branding.form.formCellIconDisabled
    }

    MessageBubble(
        id = entryId,
        isTimestampVisible = false,
        leadingContent = {
            Box(
                modifier = Modifier
                    .background(backgroundColor)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = MaterialTheme.icons.form,
                    contentDescription = null,
                    modifier = Modifier.padding(Padding.dp12),
                    tint = tintable(foregroundColor, MaterialTheme.icons.form),
                )
            }
        },
        content = {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge,
            )
        },
    )
}

/**
 * The preview covers only the enabled state with fixed sample values.
 */
@com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
@Composable
private fun FormMessageEntryPreview() = SMITheme {
    FormMessageEntry(
        entryId = "1",
        title = "Title",
        hasEnabledForm = true,
    )
}
