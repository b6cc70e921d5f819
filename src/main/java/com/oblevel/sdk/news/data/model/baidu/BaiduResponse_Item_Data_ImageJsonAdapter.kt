/*
 * Maps a JSON object with a single url string to BaiduResponse.Item.Data.Image and back, using a
 * String adapter obtained from Moshi. Reading accepts keys in any order, skips unknown ones, and
 * throws if url is null or absent. Writing emits only url and throws on a null value.
 */
package com.oblevel.sdk.news.data.model.baidu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BaiduResponse_Item_Data_ImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaiduResponse.Item.Data.Image>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("BaiduResponse.Item.Data.Image").append(')') }

  public override fun fromJson(reader: JsonReader): BaiduResponse.Item.Data.Image {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null fails here, while a missing key fails later at construction, and
        // both throw a JsonDataException naming url.
        0 -> url = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaiduResponse.Item.Data.Image(
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * Callers holding a nullable Image must wrap this adapter with nullSafe(), because the check
   * below throws instead of writing null.
   */
  public override fun toJson(writer: JsonWriter, value_: BaiduResponse.Item.Data.Image?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    this.stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
