/*
 * Load states, each carrying a string value equal to its lowercased name.
 */
package app.bootstrap

enum class LoadStatus(val value: String) {
    INIT("init"),
    PROCESSING("processing"),
    SUCCESS("success"),
    FAILED("failed"),
    NONE("none"),
    LOADING("loading"),
    ERROR("error"),
    AUTH_FAILED("auth_failed")
}
