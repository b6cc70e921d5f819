/*
 * Converts TabBean.Extend to and from a JSON object with two optional string fields, url and
 * catId2. One Moshi string adapter that accepts null serves both fields. Reading collects values
 * into locals as names arrive, in any order, and builds the object only after the closing brace.
 * Writing always emits both names in a fixed order, even when a value is null.
 */
package com.oblevel.sdk.news.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TabBean_ExtendJsonAdapter(moshi: Moshi) : JsonAdapter<TabBean.Extend>() {
    /**
     * The position of each name sets the index that selectName returns, so "url" reaches branch 0
     * and "catId2" reaches branch 1 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "catId2")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "url"
    )

    public override fun fromJson(reader: JsonReader): TabBean.Extend {
        var url: String? = null
        var catId2: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key missing from the JSON leaves its local null, and a key that appears twice
            // keeps the last value read.
            when (reader.selectName(options)) {
                0 -> url = nullableStringAdapter.fromJson(reader)
                1 -> catId2 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TabBean.Extend(
            url = url,
            catId2 = catId2
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TabBean.Extend?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("catId2")
        nullableStringAdapter.toJson(writer, value_.catId2)
        writer.endObject()
    }

    /**
     * The capacity 36 is 21 + 14 + 1, the exact length of the three appended pieces, so the
     * builder never has to grow.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TabBean.Extend").append(')')
    }
}
