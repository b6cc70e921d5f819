/*
 * Reads a field that may arrive either as a plain string or as an object holding a single "name"
 * string, and flattens both to a String; output is always a plain string.
 */
package com.oblevel.sdk.news.utils.moshi

import android.util.MalformedJsonException

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class SourceTypeAdapterFactory : JsonAdapter<String>() {

    @FromJson
    override fun fromJson(reader: JsonReader): String? =
        when (reader.peek()) {
            // Any other token, such as null or a number, falls to the last branch and maps to an
            // empty string.
            JsonReader.Token.STRING -> {
                parseAsString(reader)
            }

            JsonReader.Token.BEGIN_OBJECT -> {
                parseAsObject(reader)
            }

            else -> {
                ""
            }
        }

    @ToJson
    override fun toJson(writer: JsonWriter, value: String?) {
        writer.value(value)
    }


    private fun parseAsString(reader: JsonReader): String {
        return reader.nextString()
    }

    /**
     * Accepts only an object whose first property is "name" with a string value and nothing after
     * it, e.g. {"name":"X"} gives "X"; any other first key throws, and an extra property makes
     * endObject fail.
     */
    private fun parseAsObject(reader: JsonReader): String {
        reader.beginObject()
        val key = reader.nextName()
        if (key != "name") {
            throw MalformedJsonException("Unexpected property: $key")
        }
        val value = reader.nextString()
        reader.endObject()
        return value
    }
}
