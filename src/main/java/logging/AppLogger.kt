package logging

import android.util.Log
import news.log.NewsLog

/**
 * The news module's log, written only while its debug log is on (OblevelNewsSdk.showDebugLog).
 */
object AppLogger {
    private const val TAG = "OblevelNewsSdk"

    fun isDebug(): Boolean = NewsLog.enabled

    fun showDebugLog(show: Boolean) {
        NewsLog.enabled = show
    }

    fun log(msg: String?) {
        if (isDebug()) Log.d(TAG, msg.toString())
    }

    fun d(msg: String?) = log(msg)

    fun i(msg: String?) {
        if (isDebug()) Log.i(TAG, msg.toString())
    }
}
