/*
 * Converts AdverConfig to and from JSON with the keys list, source and newsType, reading list
 * through the AdConfig list adapter obtained from Moshi. While reading, it records in a bit mask
 * whether newsType appeared. If it did, the primary constructor is called directly. If it did not,
 * a cached reflective constructor that takes the mask is used, so the class's own default fills
 * newsType. list and source are required in both paths, and toJson always writes all three keys in
 * a fixed order.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class OblevelNewsConfigResponse_AdverConfigJsonAdapter(moshi: Moshi) : JsonAdapter<OblevelNewsConfigResponse.AdverConfig>() {

    /**
     * Filled on the first read that needs the mask-taking constructor and reused afterwards. It is
     * volatile so a reference stored by one thread is visible to others, though concurrent first
     * reads may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<OblevelNewsConfigResponse.AdverConfig>? = null

    private val options: JsonReader.Options =
            JsonReader.Options.of("list", "source", "newsType")

    private val listOfAdConfigAdapter: JsonAdapter<List<OblevelNewsConfigResponse.AdConfig>> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            OblevelNewsConfigResponse.AdConfig::class.java
                    ), emptySet(), "list")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(
                    String::class.java, emptySet(),
                    "source"
            )

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(
                    String::class.java, emptySet(),
                    "newsType"
            )

    override fun toString(): String =
            buildString(59) {
                append("GeneratedJsonAdapter(").append("OblevelNewsConfigResponse.AdverConfig")
                append(')')
            }

    override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.AdverConfig {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var list: List<OblevelNewsConfigResponse.AdConfig>? = null
        var source: String? = null
        var newsType: String? = null
        // A cleared bit marks a parameter that was read; set bits fall back to the constructor defaults.
        var _mask0 = -1
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    // A JSON null for list fails at once; an empty array is accepted as an empty
                    // list.
                    list = listOfAdConfigAdapter.fromJson(_reader)
                            ?: throw Util.unexpectedNull(
                                    "list", "list", _reader
                            )
                }

                1 -> source = stringAdapter.fromJson(_reader)
                        ?: throw Util.unexpectedNull(
                                "source",
                                "source", _reader
                        )

                2 -> {
                    newsType = nullableStringAdapter.fromJson(_reader)
                    // Clears bit 2, which stands for the third constructor parameter: -1
                    // (0xffffffff) becomes 0xfffffffb. This also happens when the value is a JSON
                    // null, so an explicit null replaces the default.
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // The mask equals this value only when the newsType key was read. For example,
        // {"list":[],"source":"a"} leaves the mask at -1 and takes the reflective branch.
        return if (_mask0 == 0xfffffffb.toInt()) {
            OblevelNewsConfigResponse.AdverConfig(
                    list = list ?: throw Util.missingProperty("list", "list", _reader),
                    source = source ?: throw Util.missingProperty("source", "source", _reader),
                    newsType = newsType
            )
        } else {
            // The parameter types are the three fields, then an Int for the mask, then the marker
            // type Moshi supplies for this kind of constructor.
            val localConstructor: Constructor<OblevelNewsConfigResponse.AdverConfig> =
                    this.constructorRef ?: OblevelNewsConfigResponse.AdverConfig::class.java.getDeclaredConstructor(
                            List::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it }
            // The trailing null fills the marker parameter. The required-field checks run here as
            // well, so a missing list or source fails in both branches.
            localConstructor.newInstance(
                    list
                            ?: throw Util.missingProperty("list", "list", _reader),
                    source
                            ?: throw Util.missingProperty("source", "source", _reader),
                    newsType,
                    _mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.AdverConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfAdConfigAdapter.toJson(
                writer,
                value_.list
        )
        writer.name("source")
        stringAdapter.toJson(
                writer,
                value_.source
        )
        // newsType is written even when null; whether it reaches the output depends on the
        // writer's serializeNulls setting.
        writer.name("newsType")
        nullableStringAdapter.toJson(
                writer,
                value_.newsType
        )
        writer.endObject()
    }
}
