/*
 * Maps BaiduRequest.ContentTypeInfo to and from a JSON object with two required fields. The
 * dataType field goes through whichever adapter Moshi supplies for BaiduRequest.ContentType, and
 * catIds is a list of integers. A JSON null for either field throws as soon as it is read. A
 * missing name throws only after the whole object is consumed. Unknown names are skipped.
 */
package com.oblevel.sdk.news.data.model.baidu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

public class BaiduRequest_ContentTypeInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BaiduRequest.ContentTypeInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dataType", "catIds")

    private val contentTypeAdapter: JsonAdapter<BaiduRequest.ContentType> =
        moshi.adapter(BaiduRequest.ContentType::class.java, emptySet(), "dataType")

    /**
     * The element type uses javaObjectType, which gives java.lang.Integer rather than the
     * primitive int, because a List's type argument must be an object type.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "catIds")

    public override fun fromJson(reader: JsonReader): BaiduRequest.ContentTypeInfo {
        var dataType: BaiduRequest.ContentType? = null
        var catIds: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataType = contentTypeAdapter.fromJson(reader)
                    if (dataType == null) {
                        throw Util.unexpectedNull("dataType", "dataType", reader)
                    }
                }
                1 -> {
                    catIds = listOfIntAdapter.fromJson(reader)
                    if (catIds == null) {
                        throw Util.unexpectedNull("catIds", "catIds", reader)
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
        // The missing-property checks run after endObject, so the error reports the reader's
        // position past the object. If both fields are absent, dataType is the one reported.
        return BaiduRequest.ContentTypeInfo(
            dataType = dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
            catIds = catIds ?: throw Util.missingProperty("catIds", "catIds", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BaiduRequest.ContentTypeInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dataType")
        contentTypeAdapter.toJson(writer, value_.dataType)
        writer.name("catIds")
        listOfIntAdapter.toJson(writer, value_.catIds)
        writer.endObject()
    }

    /**
     * The capacity 50 is 21 + 28 + 1, the lengths of the prefix, the 28-character type name and
     * the closing parenthesis.
     */
    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("BaiduRequest.ContentTypeInfo").append(')')
    }
}
