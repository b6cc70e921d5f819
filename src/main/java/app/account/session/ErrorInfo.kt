/*
 * Carries a login error's optional code and message to the UI.
 */
package app.account.session

/**
 * @description: 登录错误信息状态
 */
data class ErrorInfo(val code: Int?, val msg: String) {
    override fun toString(): String = "ShowErrorObject(code=$code, msg=$msg)"
}
