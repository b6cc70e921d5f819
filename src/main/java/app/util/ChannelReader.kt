package app.util

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.io.IOException
import kotlin.io.readText
import kotlin.text.Charsets

/**
 * Holds the result for the process; a null or blank value makes get() compute it again.
 */
var cachedChannel: String? = null

/**
 * Returns the channel: "Freeme" when the system file names a top channel and the bundled
 * channel is not "Test", otherwise the channel bundled in the assets.
 */
fun Context.get(): String {
    if (cachedChannel.isNullOrBlank()) {
        val soTopChannel = runCatching {
            // Any read or JSON failure yields null through runCatching.
            File("/system/etc/oblevel.so").takeIf { it.exists() && it.isFile }
                ?.readText()
                ?.let { JSONObject(it).optString("topChannel", null) }
        }.getOrNull()
        var data = "UnknownChannel"
        try {
            // If channel.txt is missing, data stays "UnknownChannel".
            this.assets.open("channel.txt").use { inputStream ->
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                data = String(buffer, Charsets.UTF_8)
            }
        } catch (e: IOException) {
        }
        // A bundled channel of "Test" is never replaced by "Freeme".
        data = if (!soTopChannel.isNullOrBlank() && data != "Test") "Freeme" else data
        cachedChannel = data
    }
    return cachedChannel!!
}
