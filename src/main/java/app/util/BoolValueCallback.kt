/*
 * Turns a WebView string result into a Boolean that is true only for exactly "1".
 */
package app.util

import android.webkit.ValueCallback

class BoolValueCallback<T>(val callback: ((Boolean) -> Unit)?) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        callback?.invoke(value == "1")
    }
}
