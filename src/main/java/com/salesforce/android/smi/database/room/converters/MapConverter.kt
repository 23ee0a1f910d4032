/*
 * Stores a Map<String, String> column as one JSON text value and reads it back, with one Moshi
 * adapter shared by both directions.
 */
package com.salesforce.android.smi.database.room.converters

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Smi Custom Room's Database MapConverter for Map<String, String>
 */
internal object MapConverter {
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private val mapOfStringsAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))

    @TypeConverter
    @JvmStatic
    fun mapToString(map: Map<String, String>): String {
        return mapOfStringsAdapter.toJson(map)
    }

    @TypeConverter
    @JvmStatic
    fun stringToMap(data: String): Map<String, String> {
        // Moshi yields null for the JSON literal null, which becomes an empty map rather than a
        // null column value.
        return mapOfStringsAdapter.fromJson(data) ?: emptyMap()
    }
}
