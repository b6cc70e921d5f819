/*
 * Converts the AdConfig model to and from a JSON object with the keys location, source and extend.
 * fromJson walks the object's keys once and hands each value to the matching child adapter, which
 * is taken from the Moshi instance at construction. AdConfig is built only after endObject. toJson
 * writes the same three keys in a fixed order. Only source is required: a missing or null source
 * fails the read, while location and extend may be absent or null.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class OblevelNewsConfigResponse_AdConfigJsonAdapter(moshi: Moshi) : JsonAdapter<OblevelNewsConfigResponse.AdConfig>() {

    /**
     * The index order here matches the when branches in fromJson: 0 is location, 1 is source and 2
     * is extend.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("location", "source", "extend")

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            Int::class.javaObjectType
                    ), emptySet(), "location")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(
                    String::class.java, emptySet(),
                    "source"
            )

    private val nullableExtendAdapter: JsonAdapter<OblevelNewsConfigResponse.Extend?> =
            moshi.adapter(
                    OblevelNewsConfigResponse.Extend::class.java, emptySet(),
                    "extend"
            )

    /**
     * The buffer size 56 equals the result's length: 21 for the prefix, 34 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String =
            buildString(56) {
                append("GeneratedJsonAdapter(").append("OblevelNewsConfigResponse.AdConfig")
                append(')')
            }

    override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.AdConfig {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var location: List<Int>? = null
        var source: String? = null
        var extend: OblevelNewsConfigResponse.Extend? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> location = nullableListOfIntAdapter.fromJson(_reader)
                1 -> source = stringAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull(
                                "source",
                                "source", _reader
                        )

                2 -> extend = nullableExtendAdapter.fromJson(_reader)
                -1 -> {
                    // Keys not in options are skipped along with their value, so unknown fields do
                    // not fail the read.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // If source is still null here, the key never appeared, and that is reported as a missing
        // property rather than an unexpected null.
        return OblevelNewsConfigResponse.AdConfig(
                location = location,
                source = source ?: throw Util.missingProperty("source", "source", _reader),
                extend = extend
        )
    }

    override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.AdConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        nullableListOfIntAdapter.toJson(
                writer,
                value_.location
        )
        writer.name("source")
        stringAdapter.toJson(
                writer,
                value_.source
        )
        // A null extend is still written with its key; whether it appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("extend")
        nullableExtendAdapter.toJson(
                writer,
                value_.extend
        )
        writer.endObject()
    }
}
