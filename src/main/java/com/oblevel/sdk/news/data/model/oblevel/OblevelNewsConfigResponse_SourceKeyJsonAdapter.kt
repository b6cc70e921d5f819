/*
 * Converts OblevelNewsConfigResponse.SourceKey to and from JSON with Moshi, handing the nested
 * config and extend objects to the adapters Moshi returns for their types. source, type and config
 * are required, while redirect and extend are optional. fromJson stores each recognised field in a
 * local variable. After endObject it checks the required ones and constructs the model, so fields
 * may appear in any order in the input.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OblevelNewsConfigResponse_SourceKeyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OblevelNewsConfigResponse.SourceKey>() {
  private val options: JsonReader.Options = JsonReader.Options.of("source", "type", "redirect",
      "config", "extend")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "source")

  /**
   * javaObjectType requests the boxed Boolean adapter, so a JSON null for redirect is accepted and
   * stored as null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "redirect")

  private val configAdapter: JsonAdapter<OblevelNewsConfigResponse.SourceKey.Config> =
      moshi.adapter(OblevelNewsConfigResponse.SourceKey.Config::class.java, emptySet(), "config")

  private val nullableExtendAdapter: JsonAdapter<OblevelNewsConfigResponse.SourceKey.Extend?> =
      moshi.adapter(OblevelNewsConfigResponse.SourceKey.Extend::class.java, emptySet(), "extend")

  override fun toString(): String = "GeneratedJsonAdapter(${"OblevelNewsConfigResponse.SourceKey"})"
  override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.SourceKey {
    var source: String? = null
    var type: String? = null
    var redirect: Boolean? = null
    var config: OblevelNewsConfigResponse.SourceKey.Config? = null
    var extend: OblevelNewsConfigResponse.SourceKey.Extend? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
            reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> redirect = nullableBooleanAdapter.fromJson(reader)
        // config is a required nested object, so a JSON null throws unexpectedNull here, whereas a
        // null extend is simply kept.
        3 -> config = configAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config", "config",
            reader)
        4 -> extend = nullableExtendAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when both source and config are absent the reported
    // error names source.
    return OblevelNewsConfigResponse.SourceKey(
        source = source ?: throw Util.missingProperty("source", "source", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        redirect = redirect,
        config = config ?: throw Util.missingProperty("config", "config", reader),
        extend = extend
    )
  }

  /**
   * A null value throws at once instead of writing JSON null. The redirect and extend fields may
   * still be null and go through their nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.SourceKey?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("redirect")
    nullableBooleanAdapter.toJson(writer, value_.redirect)
    writer.name("config")
    configAdapter.toJson(writer, value_.config)
    writer.name("extend")
    nullableExtendAdapter.toJson(writer, value_.extend)
    writer.endObject()
  }
}
