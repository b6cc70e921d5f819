package com.oblevel.sdk.news.ui.share

import com.oblevel.sdk.news.data.Result
import com.oblevel.sdk.news.utils.safeApiCall
import retrofit2.Response

/**
 * A backend call as a Result: its body on an HTTP success with a body, else an Error with
 * errorMessage (and the HTTP code), as when the call throws.
 */
suspend fun <T : Any> safeCall(call: suspend () -> Response<T>, errorMessage: String): Result<T> =
    safeApiCall({
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) Result.Success(body) else Result.Error(errorMessage, response.code())
    }, errorMessage)
