/*
 * Reads and writes BaiduRequest.Data, a JSON object that nests device, network, gps and
 * contentParams, each handled by Moshi's adapter for its own type. Device, network and
 * contentParams are required and may not be null. Gps alone may be null or absent. Values are
 * collected into locals as names arrive, in any order. The object is built only after the closing
 * brace, where any absent required field raises a missing-property error.
 */
package com.oblevel.sdk.news.data.model.baidu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class BaiduRequest_DataJsonAdapter(moshi: Moshi) : JsonAdapter<BaiduRequest.Data>() {
    private val options: JsonReader.Options = JsonReader.Options.of("device", "network",
        "gps", "contentParams")

    private val deviceAdapter: JsonAdapter<BaiduRequest.Data.Device> =
        moshi.adapter(BaiduRequest.Data.Device::class.java, emptySet(), "device")

    private val networkAdapter: JsonAdapter<BaiduRequest.Data.Network> =
        moshi.adapter(BaiduRequest.Data.Network::class.java, emptySet(), "network")

    /**
     * The nullable adapter type lets a JSON null for gps come back as null instead of raising
     * unexpectedNull.
     */
    private val nullableGpsAdapter: JsonAdapter<BaiduRequest.Data.Gps?> =
        moshi.adapter(BaiduRequest.Data.Gps::class.java, emptySet(), "gps")

    private val contentParamsAdapter: JsonAdapter<BaiduRequest.Data.ContentParams> =
        moshi.adapter(BaiduRequest.Data.ContentParams::class.java, emptySet(), "contentParams")

    public override fun fromJson(reader: JsonReader): BaiduRequest.Data {
        var device: BaiduRequest.Data.Device? = null
        var network: BaiduRequest.Data.Network? = null
        var gps: BaiduRequest.Data.Gps? = null
        var contentParams: BaiduRequest.Data.ContentParams? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    device = deviceAdapter.fromJson(reader)
                    if (device == null) {
                        throw Util.unexpectedNull("device", "device", reader)
                    }
                }
                1 -> {
                    network = networkAdapter.fromJson(reader)
                    if (network == null) {
                        throw Util.unexpectedNull("network", "network", reader)
                    }
                }
                // There is no null check here, so gps ends up null both when the key is missing
                // and when it holds an explicit JSON null.
                2 -> gps = nullableGpsAdapter.fromJson(reader)
                3 -> {
                    contentParams = contentParamsAdapter.fromJson(reader)
                    if (contentParams == null) {
                        throw Util.unexpectedNull("contentParams", "contentParams", reader)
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
        // The required fields are checked in the order device, network, contentParams. If several
        // are missing, the error names device first.
        return BaiduRequest.Data(
            device = device ?: throw Util.missingProperty("device", "device", reader),
            network = network ?: throw Util.missingProperty("network", "network", reader),
            gps = gps,
            contentParams = contentParams ?: throw Util.missingProperty("contentParams",
                "contentParams", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BaiduRequest.Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device")
        deviceAdapter.toJson(writer, value_.device)
        writer.name("network")
        networkAdapter.toJson(writer, value_.network)
        // The gps name is written even when the value is null. Whether the pair appears in the
        // output depends on the writer's serializeNulls setting, since Moshi drops a name followed
        // by a null value when that setting is off.
        writer.name("gps")
        nullableGpsAdapter.toJson(writer, value_.gps)
        writer.name("contentParams")
        contentParamsAdapter.toJson(writer, value_.contentParams)
        writer.endObject()
    }

    /**
     * The capacity 39 is 21 + 17 + 1, matching the prefix, the 17-character type name and the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("BaiduRequest.Data").append(')')
    }
}
