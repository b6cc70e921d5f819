/*
 * Reads a string value that may arrive either as a plain JSON string or as an object of the form
 * {"name": "..."}. Any other token is skipped and read as an empty string. Writing is not
 * supported.
 */
package com.oblevel.sdk.news.utils.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.google.gson.stream.MalformedJsonException
import java.io.IOException

class SourceTypeAdapterFactory private constructor() : TypeAdapter<String>() {

    @Throws(IOException::class)
    private fun parseAsObject(reader: JsonReader): String {
        reader.beginObject()
        // The name property must come first. For example, {"id":1} throws MalformedJsonException
        // here.
        val key = reader.nextName()
        if ("name" != key) {
            throw MalformedJsonException("Unexpected property: $key")
        }
        val value = reader.nextString()
        // endObject throws if more properties follow name, so {"name":"X","id":1} fails, while
        // {"name":"X"} gives "X".
        reader.endObject()
        return value
    }

    @Throws(IOException::class)
    private fun parseAsString(reader: JsonReader): String {
        return reader.nextString()
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): String {
        return when (reader.peek()) {
            JsonToken.BEGIN_OBJECT -> parseAsObject(reader)
            JsonToken.STRING -> parseAsString(reader)
            else -> {
                // skipValue consumes a null, number, boolean or array, so the reader stays aligned
                // for the next value.
                reader.skipValue()
                ""
            }
        }
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: String) {
        throw UnsupportedOperationException()
    }
}
