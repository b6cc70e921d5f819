/*
 * Logs under tag OblevelNewsSdk, prefixing each message with the calling class, method, line and
 * thread. Info output depends on the mutable enabled flag, which starts false, while logError
 * always writes. callerTag picks its frame by fixed depth, so it names the right caller only when
 * reached through one of the three log methods.
 */
package news.log

import android.util.Log

object NewsLog {

    var enabled = false

    fun logError(info: String?) {
        Log.e("OblevelNewsSdk", callerTag() + info)
    }

    // 栈中第 4 层为调用日志方法的位置
    fun callerTag(): String {
        // On Android, depth 4 skips the VM's stack helper, Thread.getStackTrace, callerTag and the
        // log method; calling callerTag directly or through another wrapper names a different
        // frame.
        val targetStackTrace = Thread.currentThread().stackTrace[4]
        val className = targetStackTrace.className
        // lastIndexOf returns -1 when there is no dot, so substring(0) keeps the whole name;
        // "com.a.FeedView" becomes "FeedView".
        val shortClassName = className.substring(className.lastIndexOf(".") + 1)
        // Example result: "FeedView.load(42)(main):", which the log methods join to the message
        // with no space.
        return String.format(
            "%s.%s(%d)(%s):",
            shortClassName,
            targetStackTrace.methodName,
            targetStackTrace.lineNumber,
            Thread.currentThread().name
        )
    }

    fun logInfo(info: String) {
        if (enabled) {
            Log.i("OblevelNewsSdk", callerTag() + info)
        }
    }

    fun logInfoWithThrowable(info: String?, throwable: Throwable?) {
        if (enabled) {
            Log.i("OblevelNewsSdk", callerTag() + info, throwable)
        }
    }
}
