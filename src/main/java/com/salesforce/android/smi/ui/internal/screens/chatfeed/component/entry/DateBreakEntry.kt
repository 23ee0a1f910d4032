/*
 * Draws a chat-feed separator that shows a date inside a PageBreak. The text uses the small body
 * style, tinted with the branding separator color. An optional leading composable sits before the
 * text in a vertically centred row. The date is either relative to now or an absolute calendar
 * date.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.PageBreak
import com.salesforce.android.smi.ui.internal.theme.SMITheme
import com.salesforce.android.smi.ui.internal.theme.branding
import java.text.DateFormat
import java.util.Date

@Composable
internal fun DateBreakEntry(
    timestamp: Long,
    relativeTimestamp: Boolean = true,
    stringRes: Int? = null,
    leadingContent: (@Composable () -> Unit)? = null,
) {
    PageBreak {
        CompositionLocalProvider(
            LocalTextStyle provides MaterialTheme.typography.bodySmall.copy(
                color = MaterialTheme.branding.chatFeed.chatSeparator.copy(
                    alpha = 1.0f,
                ),
            ),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                leadingContent?.invoke()
                val date = if (relativeTimestamp) {
                    // A minimum resolution of one day means spans shorter than a day are reported
                    // at day granularity. A timestamp from an hour ago gets a day-level phrase,
                    // not an hours-ago phrase.
                    DateUtils.getRelativeTimeSpanString(
                        timestamp,
                        System.currentTimeMillis(),
                        DateUtils.DAY_IN_MILLIS,
                    ).toString()
                } else {
                    // Uses the default date style and default locale, so no time of day is shown.
                    DateFormat.getDateInstance().format(Date(timestamp))
                }
                // An optional string resource wraps the formatted date.
                Text(text = stringRes?.let { stringResource(it, date) } ?: date)
            }
        }
    }
}

@ExcludeFromJacocoGeneratedReport
@Composable
private fun DateBreakEntryPreview() = SMITheme { DateBreakEntry(System.currentTimeMillis()) }
