/*
 * Converts between JSON strings in the "yyyy-MM-dd HH:mm:ss" pattern and Date values, turning
 * anything unreadable into null instead of failing the whole document.
 */
package com.oblevel.sdk.news.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatAdapter : JsonAdapter<Date>() {
    /**
     * One SimpleDateFormat serves both directions, and SimpleDateFormat is not thread-safe, so
     * each use below locks on it.
     */
    private val dateFormat = SimpleDateFormat(SERVER_FORMAT, Locale.getDefault())

    companion object {
        const val SERVER_FORMAT: String = "yyyy-MM-dd HH:mm:ss"
    }

    @FromJson
    override fun fromJson(reader: JsonReader): Date? =
        try {
            // Non-string tokens such as numbers or objects are skipped, so the reader still moves
            // past the value, and they yield null.
            val text = if (reader.peek() == JsonReader.Token.STRING) reader.nextString() else { reader.skipValue(); null }
            synchronized(dateFormat) {
                text?.let { dateFormat.parse(it) }
            }
        } catch (e: Exception) {
            // A string that does not match the pattern, for example a slash-separated one, also
            // ends here as null.
            null
        }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Date?) {
        value?.let {
            synchronized(dateFormat) {
                writer.value(dateFormat.format(value))
            }
        } ?: writer.nullValue()
    }
}
