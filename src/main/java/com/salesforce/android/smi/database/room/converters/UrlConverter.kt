/*
 * Maps nullable Uri columns to and from their string form; a null value stays null both ways, and
 * parsing goes through the toUriOrNull extension in URLUtils.
 */
package com.salesforce.android.smi.database.room.converters

import android.net.Uri
import androidx.room.TypeConverter
import com.salesforce.android.smi.common.internal.util.URLUtils

/**
 * Smi Custom Room's Database Converter for URI
 */
internal object UrlConverter {

    @TypeConverter
    @JvmStatic
    fun stringToAndroidUri(value: String?): Uri? = with(URLUtils) { value.toUriOrNull }

    @TypeConverter
    @JvmStatic
    fun uriToString(uri: Uri?): String? = uri?.toString()
}
