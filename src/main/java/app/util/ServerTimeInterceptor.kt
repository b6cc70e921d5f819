/*
 * Passes every response back unchanged. For successful responses whose URL starts with
 * OblevelTopicService.baseUrl, it copies the server time into AppContext: the Date header,
 * reformatted as yyyy-MM-dd, goes into dialogSlot, and the timestamp header, as an Int, goes into
 * dialogTime.
 */
package app.util

import app.bootstrap.AppContext
import com.oblevel.topic.data.api.OblevelTopicService
import okhttp3.Interceptor
import okhttp3.Response
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 拦截器接收服务器的时间
 */
class ServerTimeInterceptor: Interceptor {
    companion object {
        val httpDateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Only process successful responses and parse server time
        if (response.isSuccessful) {
            val url = request.url().toString()
            if (url.startsWith(OblevelTopicService.baseUrl)) {
                // 获取Date头
                val dateHeader = response.header("Date")
                dateHeader?.takeIf { it.isNotBlank() }?.let {
                    try {
                        // SimpleDateFormat keeps internal state, and requests can run on several
                        // threads, so both shared formatters are used under one lock. dateFormat
                        // uses the device's default time zone, so the day can differ from the day
                        // in the header. A malformed header leaves dialogSlot unchanged.
                        AppContext.dialogSlot = synchronized(httpDateFormat) {
                            dateFormat.format(httpDateFormat.parse(it))
                        }
                    } catch (e: Exception) {
                        // 忽略解析错误
                    }
                }

                // 获取timestamp头
                val timestampHeader = response.header("timestamp")
                // Unlike dialogSlot, dialogTime is set to null when the header is missing or not
                // an integer.
                AppContext.dialogTime = timestampHeader?.toIntOrNull()
            }
        }

        return response
    }


}
