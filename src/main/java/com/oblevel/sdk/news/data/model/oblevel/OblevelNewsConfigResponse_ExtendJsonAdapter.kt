/*
 * Converts the Extend model to and from a JSON object holding a single required string, slot.
 * Reading fails if slot is absent or null and ignores any other key. toJson writes just that one
 * key.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class OblevelNewsConfigResponse_ExtendJsonAdapter(moshi: Moshi) : JsonAdapter<OblevelNewsConfigResponse.Extend>() {

    private val options: JsonReader.Options = JsonReader.Options.of("slot")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(
                    String::class.java, emptySet(),
                    "slot"
            )

    /**
     * Capacity 54 is the exact length: 21 for the prefix, 32 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String =
            buildString(54) {
                append("GeneratedJsonAdapter(").append("OblevelNewsConfigResponse.Extend")
                append(')')
            }

    override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.Extend {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var slot: String? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // If slot appears more than once, the last value is kept.
                0 -> slot = stringAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull(
                                "slot",
                                "slot", _reader
                        )

                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Even {} is read up to here; the missing slot is reported only after the whole object has
        // been consumed.
        return OblevelNewsConfigResponse.Extend(
                slot = slot ?: throw Util.missingProperty("slot", "slot", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.Extend?) {
        // A null value is refused outright instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slot")
        stringAdapter.toJson(
                writer,
                value_.slot
        )
        writer.endObject()
    }
}
