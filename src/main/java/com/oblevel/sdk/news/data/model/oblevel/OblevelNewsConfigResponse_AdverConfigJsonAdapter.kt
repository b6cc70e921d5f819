package com.oblevel.sdk.news.data.model.oblevel

import e4.h_2
import e4.m_2
import e4.s_2
import e4.v_2
import e4.z_2

import f4.c_2

import java.lang.reflect.Constructor

class OblevelNewsConfigResponse_AdverConfigJsonAdapter(moshi: v_2) : h_2<OblevelNewsConfigResponse.AdverConfig>() {

    /**
     * Cached reflective constructor. Concurrent first calls may each look it up, and any of those
     * results may be stored.
     */
    @Volatile
    private var constructorRef: Constructor<OblevelNewsConfigResponse.AdverConfig>? = null

    private val options: m_2.a_2 =
            m_2.a_2.a("list", "source", "newsType")

    private val listOfAdConfigAdapter: h_2<List<OblevelNewsConfigResponse.AdConfig>> =
            moshi.f(
                    z_2.j(
                            List::class.java,
                            OblevelNewsConfigResponse.AdConfig::class.java
                    ), emptySet(), "list")

    private val stringAdapter: h_2<String> =
            moshi.f(
                    String::class.java, emptySet(),
                    "source"
            )

    private val nullableStringAdapter: h_2<String?> =
            moshi.f(
                    String::class.java, emptySet(),
                    "newsType"
            )

    /**
     * Capacity 59 is the exact length: 21 + 37 for the class name + 1.
     */
    override fun toString(): String =
            buildString(59) {
                append("GeneratedJsonAdapter(").append("OblevelNewsConfigResponse.AdverConfig")
                append(')')
            }

    override fun fromJson(reader: m_2): OblevelNewsConfigResponse.AdverConfig {
        var _reader: m_2 = reader
        _reader.d()
        var list: List<OblevelNewsConfigResponse.AdConfig>? = null
        var source: String? = null
        var newsType: String? = null
        // A cleared bit marks a parameter that was read; set bits fall back to the constructor defaults.
        var _mask0 = -1
        while (_reader.t()) {
            when (_reader.J(options)) {
                0 -> {
                    // An empty array is accepted; only a JSON null or an absent "list" fails.
                    list = listOfAdConfigAdapter.fromJson(_reader)
                            ?: throw c_2.w(
                                    "list", "list", _reader
                            )
                }

                1 -> source = stringAdapter.fromJson(_reader)
                        ?: throw c_2.w(
                                "source",
                                "source", _reader
                        )

                2 -> {
                    newsType = nullableStringAdapter.fromJson(_reader)
                    // Clears bit 2 (value 4), the parameter position of newsType: -1 and
                    // 0xfffffffb gives 0xfffffffb.
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    _reader.N()
                    _reader.O()
                }
            }
        }
        _reader.o()
        // The mask equals 0xfffffffb only when newsType was read, so the plain constructor can
        // take it; otherwise newsType was absent and its default must apply.
        return if (_mask0 == 0xfffffffb.toInt()) {
            OblevelNewsConfigResponse.AdverConfig(
                    list = list ?: throw c_2.o("list", "list", _reader),
                    source = source ?: throw c_2.o("source", "source", _reader),
                    newsType = newsType
            )
        } else {
            // Reached only when newsType is missing from the input; later calls reuse
            // constructorRef.
            val localConstructor: Constructor<OblevelNewsConfigResponse.AdverConfig> =
                    this.constructorRef ?: OblevelNewsConfigResponse.AdverConfig::class.java.getDeclaredConstructor(
                            List::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            c_2.c
                    ).also {
                        this.constructorRef = it }
            // A mask of -1 keeps bit 2 set so the default for newsType applies. list and source
            // must still be present, or this throws before construction. The trailing null fills
            // the last declared parameter.
            localConstructor.newInstance(
                    list
                            ?: throw c_2.o("list", "list", _reader),
                    source
                            ?: throw c_2.o("source", "source", _reader),
                    newsType,
                    _mask0,
                    null
            )
        }
    }

    override fun toJson(writer: s_2, value_: OblevelNewsConfigResponse.AdverConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.y("list")
        listOfAdConfigAdapter.toJson(
                writer,
                value_.list
        )
        writer.y("source")
        stringAdapter.toJson(
                writer,
                value_.source
        )
        writer.y("newsType")
        nullableStringAdapter.toJson(
                writer,
                value_.newsType
        )
        writer.p()
    }
}
