/*
 * Converts one dislike reason between a JSON object and BaiduResponse.Item.Data.DislikeReason,
 * reading and writing the string fields id and reason through one String adapter taken from the
 * Moshi instance. fromJson fills local variables while it walks the object and builds the value
 * only after the closing brace, so both keys must be present and non-null. toJson writes both
 * fields back in a fixed order and rejects a null value.
 */
package com.oblevel.sdk.news.data.model.baidu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BaiduResponse_Item_Data_DislikeReasonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaiduResponse.Item.Data.DislikeReason>() {
  /**
   * The order of names matters: selectName returns 0 for id and 1 for reason, which the when
   * branches below depend on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "reason")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("BaiduResponse.Item.Data.DislikeReason").append(')') }

  public override fun fromJson(reader: JsonReader): BaiduResponse.Item.Data.DislikeReason {
    var id: String? = null
    var reason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps the last value read, since each branch simply overwrites
      // its variable.
      when (reader.selectName(this.options)) {
        0 -> id = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> reason = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("reason", "reason", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaiduResponse.Item.Data.DislikeReason(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BaiduResponse.Item.Data.DislikeReason?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("reason")
    this.stringAdapter.toJson(writer, value_.reason)
    writer.endObject()
  }
}
