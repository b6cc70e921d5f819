package com.oblevel.sdk.news.data.model.oblevel

import e4.h_2
import e4.m_2
import e4.s_2
import e4.v_2
import e4.z_2

import f4.c_2

class OblevelNewsConfigResponse_AdConfigJsonAdapter(moshi: v_2) : h_2<OblevelNewsConfigResponse.AdConfig>() {

    private val options: m_2.a_2 =
            m_2.a_2.a("location", "source", "extend")

    private val nullableListOfIntAdapter: h_2<List<Int>?> =
            moshi.f(
                    z_2.j(
                            List::class.java,
                            Int::class.javaObjectType
                    ), emptySet(), "location")

    private val stringAdapter: h_2<String> =
            moshi.f(
                    String::class.java, emptySet(),
                    "source"
            )

    private val nullableExtendAdapter: h_2<OblevelNewsConfigResponse.Extend?> =
            moshi.f(
                    OblevelNewsConfigResponse.Extend::class.java, emptySet(),
                    "extend"
            )

    /**
     * Capacity 56 is the exact length: 21 for "GeneratedJsonAdapter(", 34 for the class name, 1
     * for ')'.
     */
    override fun toString(): String =
            buildString(56) {
                append("GeneratedJsonAdapter(").append("OblevelNewsConfigResponse.AdConfig")
                append(')')
            }

    override fun fromJson(reader: m_2): OblevelNewsConfigResponse.AdConfig {
        var _reader: m_2 = reader
        _reader.d()
        var location: List<Int>? = null
        var source: String? = null
        var extend: OblevelNewsConfigResponse.Extend? = null
        while (_reader.t()) {
            when (_reader.J(options)) {
                // "location" and "extend" treat a JSON null and an absent key alike: both leave
                // the property null.
                0 -> location = nullableListOfIntAdapter.fromJson(_reader)
                // A JSON null for "source" fails here, at the value; a missing "source" fails only
                // after the loop, when the result is built.
                1 -> source = stringAdapter.fromJson(_reader)
                        ?: throw c_2.w(
                                "source",
                                "source", _reader
                        )

                2 -> extend = nullableExtendAdapter.fromJson(_reader)
                -1 -> {
                    // Names outside options land here and never reach the result.
                    _reader.N()
                    _reader.O()
                }
            }
        }
        _reader.o()
        return OblevelNewsConfigResponse.AdConfig(
                location = location,
                source = source ?: throw c_2.o("source", "source", _reader),
                extend = extend
        )
    }

    override fun toJson(writer: s_2, value_: OblevelNewsConfigResponse.AdConfig?) {
        // A null value is rejected up front instead of being written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.y("location")
        nullableListOfIntAdapter.toJson(
                writer,
                value_.location
        )
        writer.y("source")
        stringAdapter.toJson(
                writer,
                value_.source
        )
        writer.y("extend")
        nullableExtendAdapter.toJson(
                writer,
                value_.extend
        )
        writer.p()
    }
}
