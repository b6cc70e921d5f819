package com.oblevel.sdk.news.utils

import android.content.Context
import org.json.JSONObject
import java.io.File

/**
 * Small device and asset helpers of the news module.
 */
object Utils {
    /**
     * How many files the process has open (feeds stop loading ads when too many are).
     */
    fun getFdCount(): Int = File("/proc/self/fd").list()?.size ?: 0

    /**
     * A JSON file of the app's assets, or null when it is missing or not JSON.
     */
    fun getJsonObject(assetsFileName: String?, context: Context): JSONObject? = try {
        assetsFileName?.let { name -> context.assets.open(name).bufferedReader().use { JSONObject(it.readText()) } }
    } catch (e: Exception) {
        null
    }
}
