/*
 * Reads and writes BaseResponse as a JSON object with the keys ret, msg and req_id. fromJson
 * records in a bit mask which defaulted parameters were not seen. It then calls the constructor
 * directly, or, when ret is missing, calls the Kotlin default-argument constructor through
 * reflection so that ret takes its declared default. toJson always writes all three keys, writing
 * null for a null msg or req_id.
 */
package com.oblevel.sdk.news.data.model.bytedance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BaseResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ret", "msg", "req_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "ret")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msg")

  /**
   * The reflective constructor is looked up on the first read that lacks ret and is reused after
   * that.
   */
  @Volatile
  private var constructorRef: Constructor<BaseResponse>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BaseResponse").append(')') }

  public override fun fromJson(reader: JsonReader): BaseResponse {
    // This 0 is only a placeholder: when ret is absent, bit 0 of the mask stays set, and the
    // constructor ignores this value and uses -1.
    var ret: Int? = 0
    var msg: String? = null
    var req_id: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          ret = this.intAdapter.fromJson(reader)
          if (ret == null) {
            throw Util.unexpectedNull("ret", "ret", reader)
          }
          // Clearing bit 0 marks ret as supplied, so for example {"ret":0} ends with a mask of
          // 0xfffffffe and takes the direct constructor.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> msg = this.nullableStringAdapter.fromJson(reader)
        2 -> {
          req_id = this.nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only ret has a default, so this mask value means every defaulted parameter was read.
    if (mask0 == 0xfffffffe.toInt()) {
      return BaseResponse(
          ret = ret!!,
          msg = msg,
          req_id = req_id
      )
    } else {
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<BaseResponse> =
          this.constructorRef ?:
          BaseResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          ret,
          msg,
          req_id,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BaseResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ret")
    this.intAdapter.toJson(writer, value_.ret)
    writer.name("msg")
    this.nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("req_id")
    this.nullableStringAdapter.toJson(writer, value_.req_id)
    writer.endObject()
  }
}
