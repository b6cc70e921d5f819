/*
 * Wraps a value so it can be taken only once: the first read marks it handled, and later reads
 * return null.
 */
package app.event

open class Event<out T>(private val content: T) {
    var handled = false
        private set

    fun getContentOnce(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means a subclass instance never equals a plain Event.
        if (Event::class.java != other?.javaClass) return false

        other as Event<*>

        if (content != other.content) return false
        // Because handled takes part in equality and hashing, reading an event changes both.
        if (handled != other.handled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content?.hashCode() ?: 0
        result = 31 * result + handled.hashCode()
        return result
    }
}
