package com.oblevel.sdk.news.utils

import android.util.Log
import java.util.concurrent.CancellationException
import com.oblevel.sdk.news.data.Result

/**
 * @Description: 网络请求调用
 */
suspend fun <T : Any> safeApiCall(
    call: suspend () -> Result<T>,
    errorMessage: String
): Result<T> {
    // Any Throwable from call, except cancellation, becomes Result.Error(errorMessage). Only the exception's text is
    // logged, so the stack trace is lost.
    return try {
        call()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Log.e("okhttp", e.toString())
        Result.Error(errorMessage)
    }
}
