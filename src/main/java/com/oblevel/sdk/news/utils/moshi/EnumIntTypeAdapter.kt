/*
 * Maps JSON integers to enum constants through each constant's integer value, and writes constants
 * back as that integer.
 */
package com.oblevel.sdk.news.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

import java.lang.reflect.Type
import java.util.HashMap

class EnumIntTypeAdapter<T : HasIntValue>(requestedType: Type) : JsonAdapter<T>() {

    /**
     * Filled once at construction; if two constants share a value, the later one wins.
     */
    private val enumValues: HashMap<Int, T> = HashMap()

    init {
        Types.getRawType(requestedType).enumConstants?.forEach {
            if (it is HasIntValue) {
                enumValues[it.value] = it as T
            }
        }
    }

    override fun fromJson(reader: JsonReader): T? {
        // An integer with no matching constant, e.g. 7 when only 1 and 2 exist, yields null; a
        // non-numeric token makes nextInt throw.
        val value = reader.nextInt()
        return if (enumValues.containsKey(value)) {
            enumValues[value]
        } else {
            null
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        // A null constant writes JSON null.
        writer.value(value?.value)
    }
}
