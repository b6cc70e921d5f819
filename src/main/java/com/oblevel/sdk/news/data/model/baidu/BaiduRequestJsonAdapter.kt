/*
 * Reads and writes BaiduRequest as a JSON object with five fields, and rejects a JSON null for any
 * of them. Signature and timestamp may be absent, in which case Kotlin's default-argument
 * constructor fills them in. Token, data and appsid must be present. The local mask0 records which
 * defaultable fields were read. It picks either the plain constructor or a reflective call to the
 * defaults constructor, which constructorRef caches across calls. Writing emits all five names in
 * a fixed order.
 */
package com.oblevel.sdk.news.data.model.baidu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class BaiduRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BaiduRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("signature", "timestamp",
        "token", "data", "appsid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "signature")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "timestamp")

    private val dataAdapter: JsonAdapter<BaiduRequest.Data> = moshi.adapter(BaiduRequest.Data::class.java,
        emptySet(), "data")

    /**
     * Volatile makes a constructor cached by one thread visible to the others. If two threads
     * race, each may look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<BaiduRequest>? = null

    public override fun fromJson(reader: JsonReader): BaiduRequest {
        var signature: String? = null
        // Starts at 0L as a placeholder that is only used when bit 1 of mask0 stays set, meaning
        // the constructor replaces it with its default.
        var timestamp: Long? = 0L
        var token: String? = null
        var data_: BaiduRequest.Data? = null
        var appsid: String? = null
        // All bits start set. Bit 0 is cleared once signature is read and bit 1 once timestamp is
        // read, and any bit still set tells the defaults constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    signature = stringAdapter.fromJson(reader)
                    if (signature == null) {
                        throw Util.unexpectedNull("signature", "signature", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    timestamp = longAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                3 -> {
                    data_ = dataAdapter.fromJson(reader)
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                4 -> {
                    appsid = stringAdapter.fromJson(reader)
                    if (appsid == null) {
                        throw Util.unexpectedNull("appsid", "appsid", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -4, with only the two low bits cleared, so both fields were read. If only
        // signature arrives, the mask is 0xfffffffe (-2), and control goes to the else branch.
        if (mask0 == 0xfffffffc.toInt()) {
            return BaiduRequest(
                signature = signature as kotlin.String,
                timestamp = timestamp as kotlin.Long,
                token = token ?: throw Util.missingProperty("token", "token", reader),
                data = data_ ?: throw Util.missingProperty("data_", "data", reader),
                appsid = appsid ?: throw Util.missingProperty("appsid", "appsid", reader)
            )
        } else {
            // The lookup signature lists the five field types, then the int mask, then the marker
            // type that Kotlin's defaults constructor takes. The lookup runs only while
            // constructorRef is still null.
            val localConstructor: Constructor<BaiduRequest> = this.constructorRef ?:
                BaiduRequest::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
                    String::class.java, BaiduRequest.Data::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Signature or timestamp may still hold its placeholder here. The constructor ignores
            // it because the matching mask bit is set. The trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                signature,
                timestamp,
                token ?: throw Util.missingProperty("token", "token", reader),
                data_ ?: throw Util.missingProperty("data_", "data", reader),
                appsid ?: throw Util.missingProperty("appsid", "appsid", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Every field is non-null in the model, so each is written with a non-nullable adapter.
     */
    public override fun toJson(writer: JsonWriter, value_: BaiduRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("signature")
        stringAdapter.toJson(writer, value_.signature)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("appsid")
        stringAdapter.toJson(writer, value_.appsid)
        writer.endObject()
    }

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BaiduRequest").append(')')
    }
}
