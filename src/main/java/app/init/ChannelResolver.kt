/*
 * Works out a distribution channel string once and caches it in channel. getChannel tries a
 * brand-based check first. After that it combines a channel read from a system JSON file with the
 * channel bundled in assets. The chosen value is stored so later calls return it without reading
 * files again.
 */
package app.init

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File
import java.io.IOException
import org.json.JSONObject

object ChannelResolver {
    /**
     * Marked volatile so a value written under the lock in getChannel is visible to readers of the
     * field elsewhere.
     */
    @Volatile var channel: String? = null
    /**
     * -1 means not yet known. getFirstInstallTime also returns -1 on failure, so a failed lookup
     * is retried on the next call.
     */
    var cachedInstallTime: Long = -1L

    @Synchronized
    fun getChannel(context: Context): String {
        var value = channel
        // A blank cached value counts as unset, so a blank asset channel is recomputed on every
        // call.
        if (value.isNullOrBlank()) {
            val local = getSamsungChannel(context)
            if (local != null) {
                channel = local
                return local
            }
            value = run {
                val topChannel: String? = readChannelFromSystemFile()
                val assetsChannelStr: String = readChannelFromAssets(context)
                // A fixed channel replaces the asset one only when the system file names a
                // non-blank top channel and the asset channel is not "Test". Otherwise the asset
                // value is used.
                if (topChannel.isNullOrBlank().not() && assetsChannelStr != "Test")
                    "Freeme".also { channel = it }
                else
                    assetsChannelStr.also { channel = it }
            }
        }
        return value!!
    }

    fun readChannelFromAssets(context: Context): String {
        // This default is returned when the asset can't be read, since IOExceptions are ignored.
        var result = "UnknownChannel"
        try {
            context.assets.open("channel.txt").use { inputFile ->
                val text = ByteArray(inputFile.available())
                inputFile.read(text)
                result = text.toString(Charsets.UTF_8)
            }
        } catch (e: IOException) {
        }
        return result
    }

    fun readChannelFromSystemFile(): String? {
        try {
            val file = File("/system/etc/oblevel.so")
            // optString with a null fallback yields null when the key is absent. Any read or parse
            // error also yields null.
            if (file.exists() && file.isFile) return JSONObject(file.readText(Charsets.UTF_8)).optString("topChannel", null)
        } catch (_: Throwable) {
            return null
        }
        return null
    }

    fun getFirstInstallTime(context: Context): Long {
        try {
            return context.packageManager.getPackageInfo(context.packageName, 16384).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return -1L
    }

    fun getSamsungChannel(context: Context): String? {
        if ("samsung".equals(Build.BRAND, true)) {
            if (cachedInstallTime == -1L) cachedInstallTime = getFirstInstallTime(context)
            // Only an install time that is an exact multiple of 1000 gives a result. The -1
            // failure value gives -1 % 1000 = -1, so null.
            if (cachedInstallTime % 1000 == 0L) return "samsung"
        }
        return null
    }
}
