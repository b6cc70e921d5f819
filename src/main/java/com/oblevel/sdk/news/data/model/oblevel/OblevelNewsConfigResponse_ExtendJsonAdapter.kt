package com.oblevel.sdk.news.data.model.oblevel

import e4.h_2
import e4.m_2
import e4.s_2
import e4.v_2

import f4.c_2

class OblevelNewsConfigResponse_ExtendJsonAdapter(moshi: v_2) : h_2<OblevelNewsConfigResponse.Extend>() {

    private val options: m_2.a_2 = m_2.a_2.a("slot")

    private val stringAdapter: h_2<String> =
            moshi.f(
                    String::class.java, emptySet(),
                    "slot"
            )

    /**
     * Capacity 54 is the exact length: 21 + 32 for the class name + 1.
     */
    override fun toString(): String =
            buildString(54) {
                append("GeneratedJsonAdapter(").append("OblevelNewsConfigResponse.Extend")
                append(')')
            }

    override fun fromJson(reader: m_2): OblevelNewsConfigResponse.Extend {
        var _reader: m_2 = reader
        _reader.d()
        var slot: String? = null
        while (_reader.t()) {
            when (_reader.J(options)) {
                // "slot" is required: a JSON null throws here, and an absent key throws when the
                // result is built below.
                0 -> slot = stringAdapter.fromJson(_reader)
                        ?: throw c_2.w(
                                "slot",
                                "slot", _reader
                        )

                -1 -> {
                    // Unlisted names land here and never reach the result.
                    _reader.N()
                    _reader.O()
                }
            }
        }
        _reader.o()
        return OblevelNewsConfigResponse.Extend(
                slot = slot ?: throw c_2.o("slot", "slot", _reader)
        )
    }

    override fun toJson(writer: s_2, value_: OblevelNewsConfigResponse.Extend?) {
        // A null value is rejected instead of being written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.y("slot")
        stringAdapter.toJson(
                writer,
                value_.slot
        )
        writer.p()
    }
}
