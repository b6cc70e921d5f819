/*
 * Maps the nested SourceKey.Config object, with its two optional string fields appid and secret,
 * to and from JSON. Both fields share one nullable String adapter. Because no field is required,
 * fromJson raises no missing-property or null-property error of its own.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OblevelNewsConfigResponse_SourceKey_ConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OblevelNewsConfigResponse.SourceKey.Config>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appid", "secret")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appid")

  override fun toString(): String = "GeneratedJsonAdapter(${"OblevelNewsConfigResponse.SourceKey.Config"})"
  override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.SourceKey.Config {
    var appid: String? = null
    var secret: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appid = nullableStringAdapter.fromJson(reader)
        1 -> secret = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} yields a Config with both fields null. Unknown keys are skipped, and a
    // repeated key keeps its last value.
    return OblevelNewsConfigResponse.SourceKey.Config(
        appid = appid,
        secret = secret
    )
  }

  /**
   * Passing null throws a NullPointerException, so callers with a nullable Config need the
   * nullSafe wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.SourceKey.Config?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appid")
    nullableStringAdapter.toJson(writer, value_.appid)
    writer.name("secret")
    nullableStringAdapter.toJson(writer, value_.secret)
    writer.endObject()
  }
}
