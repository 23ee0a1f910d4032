/*
 * Renders a form date input, plus a time input for date-time values. The public composable parses
 * the input's value, start, minimum and maximum strings into UTC millis using the input's own
 * format. It then passes them to a private picker that builds the Material3 date and time states.
 * On each composition the picker writes the chosen date and time back into the input's value as a
 * formatted string, so the input object carries the result out. Parsing and formatting share one
 * helper that uses the current locale and UTC, and gives null on any exception.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.ui.internal.common.domain.LocaleUtil
import com.salesforce.android.smi.ui.internal.screens.form.util.mapToString
import com.salesforce.android.smi.ui.internal.theme.branding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * A combined view of a [DatePicker] and [TimeInput]. The latter is only shown if the input
 * is a date-time value, otherwise only date selection is possible.
 */
@ExperimentalMaterial3Api
@Composable
internal fun FormDatePickerInput(
    dateInput: Input.DatePickerInput,
    e: Input.ValidationError?
) {

    // If value is null or fails to parse, startDate is tried; if both fail, the picker opens with
    // no selection.
    val initialDate = dateInput.value.toDate(dateInput.dateOrTimeFormat)
        ?: dateInput.startDate.toDate(dateInput.dateOrTimeFormat)

    // A null or unparseable bound becomes null, which leaves that side open in isSelectableDate.
    val min = dateInput.minimumDate.toDate(dateInput.dateOrTimeFormat)
    val max = dateInput.maximumDate.toDate(dateInput.dateOrTimeFormat)

    FormDatePicker(dateInput, initialDate?.time, min?.time, max?.time, e)
}

@ExperimentalMaterial3Api
@Composable
private fun FormDatePicker(
    input: Input.DatePickerInput,
    initialDateMillis: Long?,
    minimumDateMillis: Long?,
    maximumDateMillis: Long?,
    e: Input.ValidationError?,
) {
    val select = rememberDatePickerState(
        initialSelectedDateMillis = initialDateMillis,
        initialDisplayMode = DisplayMode.Input,
        selectableDates = object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // Both bounds are inclusive: with a minimum of 1000 ms, a candidate of exactly
                // 1000 ms is selectable.
                val isMinimumDate = minimumDateMillis?.let { utcTimeMillis >= it } ?: true
                val isMaximumDate = maximumDateMillis?.let { utcTimeMillis <= it } ?: true
                return isMinimumDate && isMaximumDate
            }
        }
    )

    // Seeded from the initial value's time of day in UTC, the zone of dateFormatter, so a stored
    // time is kept.
    val initialTime = initialDateMillis?.let { Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = it } }
    val time = rememberTimePickerState(
        initialHour = initialTime?.get(Calendar.HOUR_OF_DAY) ?: 0,
        initialMinute = initialTime?.get(Calendar.MINUTE) ?: 0,
    )

    // This runs during composition, so value is rewritten on every recomposition, and clearing the
    // date sets it to null. The time state's hour and minute replace the picked day's time of day
    // in UTC, the formatter's zone. When no time input is shown, the initial hour and minute are
    // still written here.
    input.value = select.selectedDateMillis?.let {
        val endCal = Calendar.getInstance()
        endCal.timeZone = TimeZone.getTimeZone("UTC")
        endCal.timeInMillis = it
        endCal.set(Calendar.HOUR_OF_DAY, time.hour)
        endCal.set(Calendar.MINUTE, time.minute)
        endCal.time.toFormattedString(input.dateOrTimeFormat)
    }

    DatePicker(
        state = select,
        title = null,
        headline = null,
        showModeToggle = false,
        colors = DatePickerDefaults.colors(
            titleContentColor = MaterialTheme.branding.form.formDatePickerIcon
        )
    )

    // Only date-time inputs show the time field; date-only inputs still carry the seeded time
    // state into the value above.
    if (input.isDateTimeValue) {
        TimeInput(state = time)
    }

    val errorMessage: String? = e?.mapToString(LocalContext.current)

    errorMessage?.let {
        Text(text = it, color = MaterialTheme.colorScheme.error)
    }
}

/**
 * A malformed pattern, unparseable text or any other exception gives null instead of propagating.
 */
private fun <R> dateFormatter(format: String, cb: (SimpleDateFormat) -> R): R? =
    try {
        SimpleDateFormat(format, LocaleUtil.getCurrentLocale()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.let { cb(it) }
    } catch (e: Exception) {
        null
    }

/**
 * A null receiver returns null without building a formatter.
 */
private fun String?.toDate(format: String) = this?.let { dateFormatter(format) { it.parse(this) } }
private fun Date?.toFormattedString(format: String) = this?.let { d -> dateFormatter(format) { it.format(d) } }
