package app.main.core.util

/**
 * Channels whose WeChat login starts straight away; every other channel first shows the consent
 * dialog (ProfileFragment). No channel is listed in this version.
 */
object UrlConfig {
    val onlineChannel: List<String> = emptyList()
}
