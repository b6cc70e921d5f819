/*
 * One-method callback for signalling that floating work has finished.
 */
package app.floatview

interface FloatingCallback {
    fun onFinished()
}
