package app.common.core.util

/**
 * The listener a screen leaves for a result that comes back through another activity; the screen
 * clears it when it is destroyed.
 */
object ActivityResultHolder {
    var listener: Any? = null
}
