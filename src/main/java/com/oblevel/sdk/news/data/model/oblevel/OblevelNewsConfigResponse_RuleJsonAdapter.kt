/*
 * Reads and writes OblevelNewsConfigResponse.Rule, an object with two required integers, seconds
 * and limit, through a single Moshi Int adapter. fromJson collects both into nullable locals and
 * builds the Rule only after the object has closed, so the order of keys in the JSON does not
 * matter.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OblevelNewsConfigResponse_RuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OblevelNewsConfigResponse.Rule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("seconds", "limit")

  /**
   * One adapter serves both fields because both are non-null Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seconds")

  override fun toString(): String = "GeneratedJsonAdapter(${"OblevelNewsConfigResponse.Rule"})"
  override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.Rule {
    var seconds: Int? = null
    var limit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> seconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seconds", "seconds",
            reader)
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both values must be present. For example, {"seconds": 60} alone throws missingProperty for
    // limit, and a null value for either field throws earlier, inside the loop.
    return OblevelNewsConfigResponse.Rule(
        seconds = seconds ?: throw Util.missingProperty("seconds", "seconds", reader),
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.Rule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("seconds")
    intAdapter.toJson(writer, value_.seconds)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.endObject()
  }
}
