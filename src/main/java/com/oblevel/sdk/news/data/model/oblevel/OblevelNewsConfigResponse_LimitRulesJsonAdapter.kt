package com.oblevel.sdk.news.data.model.oblevel

import e4.h_2
import e4.m_2
import e4.s_2
import e4.v_2
import e4.z_2

class OblevelNewsConfigResponse_LimitRulesJsonAdapter(moshi: v_2) : h_2<OblevelNewsConfigResponse.LimitRules>() {

    private val options: m_2.a_2 =
            m_2.a_2.a("rules", "failCount", "captchaType")

    private val nullableListOfRuleAdapter: h_2<List<OblevelNewsConfigResponse.Rule>?> =
            moshi.f(
                    z_2.j(
                            List::class.java,
                            OblevelNewsConfigResponse.Rule::class.java
                    ), emptySet(), "rules")

    /**
     * Boxed Int, so a JSON null for "failCount" can be held as null.
     */
    private val nullableIntAdapter: h_2<Int?> =
            moshi.f(
                    Int::class.javaObjectType, emptySet(),
                    "failCount"
            )

    private val nullableListOfStringAdapter: h_2<List<String>?> =
            moshi.f(
                    z_2.j(
                            List::class.java,
                            String::class.java
                    ), emptySet(), "captchaType")

    /**
     * Capacity 58 is the exact length: 21 + 36 for the class name + 1.
     */
    override fun toString(): String =
            buildString(58) {
                append("GeneratedJsonAdapter(").append("OblevelNewsConfigResponse.LimitRules")
                append(')')
            }

    /**
     * No field is required. An empty object yields LimitRules with all three properties null, and
     * no missing or null value throws here.
     */
    override fun fromJson(reader: m_2): OblevelNewsConfigResponse.LimitRules {
        var _reader: m_2 = reader
        _reader.d()
        var rules: List<OblevelNewsConfigResponse.Rule>? = null
        var failCount: Int? = null
        var captchaType: List<String>? = null
        while (_reader.t()) {
            when (_reader.J(options)) {
                0 -> rules = nullableListOfRuleAdapter.fromJson(_reader)
                1 -> failCount = nullableIntAdapter.fromJson(_reader)
                2 -> captchaType = nullableListOfStringAdapter.fromJson(_reader)
                -1 -> {
                    _reader.N()
                    _reader.O()
                }
            }
        }
        _reader.o()
        return OblevelNewsConfigResponse.LimitRules(
                rules = rules,
                failCount = failCount,
                captchaType = captchaType
        )
    }

    override fun toJson(writer: s_2, value_: OblevelNewsConfigResponse.LimitRules?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are emitted in fixed order. Null properties are still handed to their
        // adapters.
        writer.d()
        writer.y("rules")
        nullableListOfRuleAdapter.toJson(
                writer,
                value_.rules
        )
        writer.y("failCount")
        nullableIntAdapter.toJson(
                writer,
                value_.failCount
        )
        writer.y("captchaType")
        nullableListOfStringAdapter.toJson(
                writer,
                value_.captchaType
        )
        writer.p()
    }
}
