package app.base.main.util

/**
 * Channels whose users find the login agreement already ticked.
 */
object ChannelConfig {
    val autoAgreeChannels: Set<String> = emptySet()
}
