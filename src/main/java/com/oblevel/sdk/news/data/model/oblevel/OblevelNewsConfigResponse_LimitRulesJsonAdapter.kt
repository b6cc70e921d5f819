/*
 * Converts LimitRules to and from JSON with the keys rules, failCount and captchaType, passing
 * each value to a nullable child adapter from Moshi. No field is required, so any subset of the
 * keys, including an empty object, produces a LimitRules whose absent fields are null. toJson
 * writes the three keys in a fixed order whichever of them are null.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OblevelNewsConfigResponse_LimitRulesJsonAdapter(moshi: Moshi) : JsonAdapter<OblevelNewsConfigResponse.LimitRules>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("rules", "failCount", "captchaType")

    /**
     * Each element of rules is read by whatever adapter Moshi supplies for Rule.
     */
    private val nullableListOfRuleAdapter: JsonAdapter<List<OblevelNewsConfigResponse.Rule>?> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            OblevelNewsConfigResponse.Rule::class.java
                    ), emptySet(), "rules")

    /**
     * Uses the boxed Integer type, so a JSON null for failCount maps to null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(
                    Int::class.javaObjectType, emptySet(),
                    "failCount"
            )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            String::class.java
                    ), emptySet(), "captchaType")

    override fun toString(): String =
            buildString(58) {
                append("GeneratedJsonAdapter(").append("OblevelNewsConfigResponse.LimitRules")
                append(')')
            }

    override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.LimitRules {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var rules: List<OblevelNewsConfigResponse.Rule>? = null
        var failCount: Int? = null
        var captchaType: List<String>? = null
        // There are no unexpectedNull checks here, so an explicit JSON null and a missing key give
        // the same null result.
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> rules = nullableListOfRuleAdapter.fromJson(_reader)
                1 -> failCount = nullableIntAdapter.fromJson(_reader)
                2 -> captchaType = nullableListOfStringAdapter.fromJson(_reader)
                -1 -> {
                    // Unknown keys are dropped together with their whole value, including nested
                    // arrays or objects.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // For {"failCount":3}, the result has failCount 3 and null rules and captchaType.
        return OblevelNewsConfigResponse.LimitRules(
                rules = rules,
                failCount = failCount,
                captchaType = captchaType
        )
    }

    override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.LimitRules?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rules")
        nullableListOfRuleAdapter.toJson(
                writer,
                value_.rules
        )
        // A null failCount is still given its key; the writer's serializeNulls setting decides
        // whether it is emitted.
        writer.name("failCount")
        nullableIntAdapter.toJson(
                writer,
                value_.failCount
        )
        writer.name("captchaType")
        nullableListOfStringAdapter.toJson(
                writer,
                value_.captchaType
        )
        writer.endObject()
    }
}
