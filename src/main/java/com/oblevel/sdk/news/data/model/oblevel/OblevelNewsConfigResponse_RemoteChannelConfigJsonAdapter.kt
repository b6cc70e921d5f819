/*
 * Converts a remote channel configuration between JSON and
 * OblevelNewsConfigResponse.RemoteChannelConfig with Moshi. The constructor gets one delegate
 * adapter per field type from the given Moshi instance. fromJson and toJson then send each field
 * through those delegates. Reading collects values into nullable locals and checks the required
 * tabType and version only after the object closes, so the order of keys in the input does not
 * matter.
 */
package com.oblevel.sdk.news.data.model.oblevel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OblevelNewsConfigResponse_RemoteChannelConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OblevelNewsConfigResponse.RemoteChannelConfig>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches 0 to
   * 4 depend on this order. Reordering these names without reordering the branches would store
   * values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tabType", "list", "adver",
      "showStyle", "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tabType")

  private val nullableListOfTabAdapter: JsonAdapter<List<OblevelNewsConfigResponse.Tab>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OblevelNewsConfigResponse.Tab::class.java), emptySet(), "list")

  private val nullableListOfAdverConfigAdapter: JsonAdapter<List<OblevelNewsConfigResponse.AdverConfig>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      OblevelNewsConfigResponse.AdverConfig::class.java), emptySet(), "adver")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "showStyle")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  override fun toString(): String = "GeneratedJsonAdapter(${"OblevelNewsConfigResponse.RemoteChannelConfig"})"
  override fun fromJson(reader: JsonReader): OblevelNewsConfigResponse.RemoteChannelConfig {
    var tabType: String? = null
    var list: List<OblevelNewsConfigResponse.Tab>? = null
    var adver: List<OblevelNewsConfigResponse.AdverConfig>? = null
    var showStyle: String? = null
    var version: Int? = null
    reader.beginObject()
    // A key seen twice is read twice, and the later value overwrites the earlier one. A key not in
    // options makes selectName return -1, and that key is skipped along with its value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for tabType fails here as an unexpected null. An absent key is
        // caught later by missingProperty.
        0 -> tabType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tabType",
            "tabType", reader)
        1 -> list = nullableListOfTabAdapter.fromJson(reader)
        2 -> adver = nullableListOfAdverConfigAdapter.fromJson(reader)
        3 -> showStyle = nullableStringAdapter.fromJson(reader)
        4 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // list, adver and showStyle stay null when absent. For example, an object holding only tabType
    // and version yields a model with those two set and the other three null.
    return OblevelNewsConfigResponse.RemoteChannelConfig(
        tabType = tabType ?: throw Util.missingProperty("tabType", "tabType", reader),
        list = list,
        adver = adver,
        showStyle = showStyle,
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OblevelNewsConfigResponse.RemoteChannelConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are always written in this fixed order, whatever order the parsed input had.
    writer.beginObject()
    writer.name("tabType")
    stringAdapter.toJson(writer, value_.tabType)
    writer.name("list")
    nullableListOfTabAdapter.toJson(writer, value_.list)
    writer.name("adver")
    nullableListOfAdverConfigAdapter.toJson(writer, value_.adver)
    writer.name("showStyle")
    nullableStringAdapter.toJson(writer, value_.showStyle)
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
