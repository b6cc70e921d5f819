/*
 * Carries a nullable error code and a message, both shown by toString.
 */
package app.login.flow

data class ShowErrorObject(val code: Int?, val msg: String) {
    override fun toString(): String {
        return  "ShowErrorObject(code=$code, " +
            "msg=$msg)"
    }
}
