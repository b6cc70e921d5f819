package app.util

/**
 * The result map of the Alipay SDK's AuthTask.authV2: resultStatus, memo, and result, whose
 * "key=value&..." pairs carry result_code, auth_code and user_id (quoted values when removeBrackets).
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {
    var resultStatus: String? = null
    var memo: String? = null
    var result: String? = null
    var resultCode: String? = null
    var authCode: String? = null
    var alipayOpenId: String? = null
    var userId: String? = null

    init {
        rawResult?.forEach { (key, value) ->
            when (key) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
                "memo" -> memo = value
            }
        }
        result?.split("&")?.forEach { pair ->
            val key = pair.substringBefore('=')
            var value = pair.substringAfter('=', "")
            if (removeBrackets) value = value.removePrefix("\"").removeSuffix("\"")
            when (key) {
                "alipay_open_id" -> alipayOpenId = value
                "auth_code" -> authCode = value
                "result_code" -> resultCode = value
                "user_id" -> userId = value
            }
        }
    }
}
