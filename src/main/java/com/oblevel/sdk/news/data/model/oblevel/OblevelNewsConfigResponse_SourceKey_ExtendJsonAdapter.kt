/*
 * Maps the nested SourceKey.Extend object, which holds three optional strings and an optional
 * integer clickType, to and from JSON. Every field is nullable, so reading fills in whichever keys
 * are present, skips unknown ones and builds Extend without any required-field check. Writing
 * emits the four names in a fixed order.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OblevelNewsConfigResponse_SourceKey_ExtendJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OblevelNewsConfigResponse.SourceKey.Extend>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pread", "midad", "excitingad",
      "clickType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pread")

  /**
   * Int::class.javaObjectType selects the boxed Integer adapter, which accepts JSON null. The
   * primitive Int adapter, used for the required fields in the other adapters here, does not.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "clickType")

  override fun toString(): String = "GeneratedJsonAdapter(${"OblevelNewsConfigResponse.SourceKey.Extend"})"
  override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.SourceKey.Extend {
    var pread: String? = null
    var midad: String? = null
    var excitingad: String? = null
    var clickType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"midad": "x", "clickType": 2, "other": 1} sets midad and clickType, skips
      // other, and leaves pread and excitingad null.
      when (reader.selectName(options)) {
        0 -> pread = nullableStringAdapter.fromJson(reader)
        1 -> midad = nullableStringAdapter.fromJson(reader)
        2 -> excitingad = nullableStringAdapter.fromJson(reader)
        3 -> clickType = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OblevelNewsConfigResponse.SourceKey.Extend(
        pread = pread,
        midad = midad,
        excitingad = excitingad,
        clickType = clickType
    )
  }

  /**
   * A null Extend throws here. A non-null Extend has all four names written, each through its
   * nullable adapter, whether or not the value is set.
   */
  override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.SourceKey.Extend?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pread")
    nullableStringAdapter.toJson(writer, value_.pread)
    writer.name("midad")
    nullableStringAdapter.toJson(writer, value_.midad)
    writer.name("excitingad")
    nullableStringAdapter.toJson(writer, value_.excitingad)
    writer.name("clickType")
    nullableIntAdapter.toJson(writer, value_.clickType)
    writer.endObject()
  }
}
