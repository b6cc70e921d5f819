/*
 * Switches a WebView page between dark and normal styling by running a script that adds or removes
 * a dark stylesheet link. The script's result is reported to an optional callback.
 */
package com.oblevel.sdk.news.utils

import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * @className WebViewDarkMode
 */
object WebViewDarkMode {

    fun applyDarkMode(webView: WebView, enableDarkMode: Boolean, callback: ((Boolean) -> Unit)?) {
        val url = webView.url
        // Pages whose URL contains about:blank are skipped, and the callback is never invoked for
        // them.
        if (url != null && url.contains("about:blank")) {
            return
        }
        // Each enable appends a new link tagged darkModeLink, while disable removes every tagged
        // link. Both scripts return '1', so the callback can report success.
        webView.evaluateJavascript(
            if (enableDarkMode) "javascript:" +
                    "function loadStyle(){" +
                    "var link = document.createElement('link');" +
                    "link.type = 'text/css';" +
                    "link.rel = 'stylesheet';" +
                    "link.href = 'https://android_asset/dark.css';" +
                    "link.setAttribute('class', 'darkModeLink');" +
                    "var head = document.getElementsByTagName('head')[0];" +
                    "head.appendChild(link);" +
                    "return '1';" +
                    "}; " +
                    "loadStyle()"
            else "javascript:" +
                    "function removeStyle(){" +
                    "var darkModeLinks = document.querySelectorAll('.darkModeLink');" +
                    "if (darkModeLinks.length) {" +
                    "for (var i=darkModeLinks.length-1;i>=0;i--) {" +
                    "document.getElementsByTagName('head')[0].removeChild(darkModeLinks[i]);" +
                    "}" +
                    "}" +
                    "return '1';" +
                    "}; " +
                    "removeStyle()", DarkModeValueCallback(callback)
        )
    }

    /**
     * With a null callback the script result is ignored.
     */
    class DarkModeValueCallback(private val callback: ((Boolean) -> Unit)?) : ValueCallback<String> {
        /**
         * Reports true only for the JSON string value "1"; null or any other value reports false.
         */
        override fun onReceiveValue(value: String?) = callback?.invoke(value == "\"1\"") ?: Unit
    }
}
