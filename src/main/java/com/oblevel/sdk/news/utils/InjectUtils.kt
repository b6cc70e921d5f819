/*
 * Switches a WebView page between dark and light styling by running JavaScript that adds or
 * removes a stylesheet link. Dark mode appends a link marked with the class darkModeLink to the
 * head. Light mode removes every element carrying that class, so one light call clears links
 * stacked by repeated dark calls. The optional callback is told whether the script came back with
 * its '1' result.
 */
package com.oblevel.sdk.news.utils

import android.webkit.WebView

object InjectUtils {

    fun forceDarkMode(webView: WebView, dark: Boolean, callback: ((dark: Boolean) -> Unit)? = null) {
        // Blank pages get no style injection
        if (webView.url?.contains("about:blank") == true) {
            // The callback is not invoked on this path.
            return
        }
        webView.evaluateJavascript(
            if (dark) {
                "javascript:" +
                        "function loadStyle()" +
                        "{" +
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
            } else {
                "javascript:" +
                        "function removeStyle()" +
                        "{" +
                        "var darkModeLinks = document.querySelectorAll('.darkModeLink');" +
                        "if (darkModeLinks.length) {" +
                        "for (var i=darkModeLinks.length-1;i>=0;i--) {" +
                        "document.getElementsByTagName('head')[0].removeChild(darkModeLinks[i]);" +
                        "}" +
                        "}" +
                        "return '1';" +
                        "}; " +
                        "removeStyle()"
            }
        ) {
            // evaluateJavascript returns the result JSON-encoded, so the string '1' arrives
            // wrapped in quotes; any other result reports false.
            callback?.invoke(it == "\"1\"")
        }
    }

}
