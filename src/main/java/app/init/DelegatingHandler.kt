/*
 * Forwards each message to the wrapped handler and drops any WindowManager.BadTokenException it
 * throws.
 */
package app.init

import android.os.Handler
import android.os.Message
import android.view.WindowManager

class DelegatingHandler(private val handler: Handler) : Handler() {
    override fun handleMessage(msg: Message) {
        try {
            handler.handleMessage(msg)
        } catch (_: WindowManager.BadTokenException) {
        }
    }
}
