/*
 * Picks the icon and tint for a file from its MIME type. The type is mapped through
 * SupportedFileType.fromValue. Each recognized kind (CSV, text, Excel, Word and XML) gets its own
 * painter from the theme icons and its own color from the chat feed branding. Any other result
 * falls back to the placeholder image.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.ui.internal.common.domain.extensions.tintable
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.SupportedFileType
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

/**
 * The modifier and content description pass unchanged to every branch, so callers control the size
 * and the accessibility text whichever icon is chosen.
 */
@Composable
fun FileIcon(modifier: Modifier, mimeType: String, contentDescription: String) {
    // In each branch the tint is a branding color run through tintable with the same painter that
    // is drawn, so a painter and its tint must be changed together.
    when (SupportedFileType.fromValue(mimeType)) {
        SupportedFileType.CSV -> {
            Icon(
                painter = MaterialTheme.icons.fileCsv,
                contentDescription = contentDescription,
                modifier = modifier,
                tint = MaterialTheme.branding.chatFeed.fileIconCsv.tintable(MaterialTheme.icons.fileCsv),
            )
        }

        SupportedFileType.TEXT -> {
            Icon(
                painter = MaterialTheme.icons.fileTxt,
                contentDescription = contentDescription,
                modifier = modifier,
                tint = MaterialTheme.branding.chatFeed.fileIconTxt.tintable(MaterialTheme.icons.fileTxt),
            )
        }

        SupportedFileType.EXCEL -> {
            Icon(
                painter = MaterialTheme.icons.fileExcel,
                contentDescription = contentDescription,
                modifier = modifier,
                tint = MaterialTheme.branding.chatFeed.fileIconXls.tintable(MaterialTheme.icons.fileExcel),
            )
        }

        SupportedFileType.WORD -> {
            Icon(
                painter = MaterialTheme.icons.fileWord,
                contentDescription = contentDescription,
                modifier = modifier,
                tint = MaterialTheme.branding.chatFeed.fileIconWord.tintable(MaterialTheme.icons.fileWord),
            )
        }

        SupportedFileType.XML -> {
            Icon(
                painter = MaterialTheme.icons.fileXml,
                contentDescription = contentDescription,
                modifier = modifier,
                tint = MaterialTheme.branding.chatFeed.fileIconXml.tintable(MaterialTheme.icons.fileXml),
            )
        }

        else -> {
            // Every other result of fromValue lands here and shows the placeholder image, tinted
            // with the placeholder background color.
            Icon(
                painter = MaterialTheme.icons.placeholderImage,
                contentDescription = contentDescription,
                modifier = modifier,
                tint = MaterialTheme.branding.chatFeed.placeholderBackground.tintable(MaterialTheme.icons.placeholderImage),
            )
        }
    }
}
