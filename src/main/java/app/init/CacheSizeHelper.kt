/*
 * Measures and clears an image cache directory under the app cache dir. getCacheSize sums file
 * lengths recursively with calculateDirSize and formats the total with formatSize. Both measuring
 * and clearing go through getImageCacheDir, which creates the directory if it is missing.
 */
package app.init

import android.content.Context
import java.io.File
import java.math.BigDecimal

object CacheSizeHelper {
    fun getCacheSize(context: Context): String? {
        try {
            // This returns null only if an exception escapes. An empty directory formats as "0.00
            // KB".
            return formatSize(calculateDirSize(getImageCacheDir(context)).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun calculateDirSize(file: File): Long {
        var size: Long = 0
        try {
            // If the directory can't be listed, listFiles returns null and the loop throws. The
            // catch then returns whatever was summed so far.
            for (subFile in file.listFiles()) {
                // 如果是文件夹，则递归调用
                size = if (subFile.isDirectory) {
                    size + calculateDirSize(subFile)
                } else {
                    size + subFile.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * Divides by 1024 per step and picks the first unit whose value is under 1, rounding half-up
     * to two places. For example, 1536 bytes gives "1.50 KB" and 3×1024³ bytes gives "3.00 GB".
     */
    fun formatSize(size: Double): String {
        val kbyte = size / 1024
        val mbyte = kbyte / 1024
        if (mbyte < 1) {
            return BigDecimal(kbyte.toString()).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            )
                .toPlainString() + " KB"
        }
        val gbyte = mbyte / 1024
        if (gbyte < 1) {
            return BigDecimal(mbyte.toString()).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            )
                .toPlainString() + " MB"
        }
        val tbyte = gbyte / 1024
        return if (tbyte < 1) {
            BigDecimal(gbyte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + " GB"
        } else BigDecimal(tbyte).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + " TB"
    }

    fun getImageCacheDir(context: Context): File {
        val cacheDir = File(context.cacheDir, "image_cache")
        cacheDir.mkdirs()
        return cacheDir
    }

    fun clearCache(context: Context) {
        // Deletes only the directory's contents and keeps the directory itself. A null listing
        // means nothing is deleted.
        getImageCacheDir(context).listFiles()?.forEach { it.deleteRecursively() }
    }
}
