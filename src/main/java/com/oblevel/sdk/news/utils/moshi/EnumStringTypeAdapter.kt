/*
 * Maps JSON strings to enum constants through each constant's string value, and writes constants
 * back as that string.
 */
package com.oblevel.sdk.news.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

import java.lang.reflect.Type
import java.util.HashMap

class EnumStringTypeAdapter<T : HasStringValue>(requestedType: Type) : JsonAdapter<T>() {
    /**
     * Built once from the enum's constants; a duplicated value keeps the later constant.
     */
    private val enumValues: HashMap<String, T> = HashMap()

    init {
        Types.getRawType(requestedType).enumConstants?.forEach {
            if (it is HasStringValue) {
                enumValues[it.value] = it as T
            }
        }
    }

    override fun fromJson(reader: JsonReader): T? {
        // Matching is exact and case-sensitive, so an unknown string such as "other" yields null
        // rather than an error.
        val value = reader.nextString()
        return if (enumValues.containsKey(value)) {
            enumValues[value]
        } else {
            null
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        writer.value(value?.value)
    }
}
