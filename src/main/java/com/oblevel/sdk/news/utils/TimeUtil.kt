package com.oblevel.sdk.news.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The times and counts a news row shows.
 */
object TimeUtil {

    /** A video's length in seconds as m:ss, or h:mm:ss from an hour on. */
    fun formatTimeS(seconds: Int): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s) else String.format(Locale.CHINA, "%02d:%02d", m, s)
    }

    /** How long ago a time in milliseconds was: 刚刚, minutes, hours, days, then the date. */
    fun format(timestamp: Long): String {
        if (timestamp <= 0) return ""
        val minutes = (System.currentTimeMillis() - timestamp) / 60_000
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 24 * 60 -> "${minutes / 60}小时前"
            minutes < 7 * 24 * 60 -> "${minutes / (24 * 60)}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(timestamp))
        }
    }

    /** A count as it is read aloud: 12345 becomes 1.2万, 123456789 becomes 1.2亿. */
    fun formatNum(num: String): String {
        val n = num.toLongOrNull() ?: return num
        return when {
            n >= 100_000_000 -> String.format(Locale.CHINA, "%.1f亿", n / 100_000_000.0)
            n >= 10_000 -> String.format(Locale.CHINA, "%.1f万", n / 10_000.0)
            else -> n.toString()
        }
    }
}
