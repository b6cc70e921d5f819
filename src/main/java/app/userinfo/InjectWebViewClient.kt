/*
 * Tracks load failure on the owning activity and injects a script into video news pages from a
 * fixed API URL prefix. onPageStarted clears loadFailed and onReceivedError sets it, so the flag
 * reflects only the current load. The injected script tag points at a placeholder https URL that
 * shouldInterceptRequest recognizes and answers from the bundled inject.js asset instead of the
 * network.
 */
package app.userinfo

import android.graphics.Bitmap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.BoolValueCallback
import com.oblevel.topic.ui.settings.YLWebViewActivity

class InjectWebViewClient(private val mActivity: YLWebViewActivity) : WebViewClient() {
    //收到错误回调
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        mActivity.loadFailed = true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        mActivity.loadFailed = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.url?.let {
            if (it.startsWith("https://cpu.baidu.com/api/")
                    && mActivity.simpleNewsBean?.isVideo() == true) {
                // The injectJs class marker keeps repeated page-finish callbacks from appending a
                // second script tag.
                view?.evaluateJavascript("javascript:function loadInjectJs(){"
                        + "var injectJs = document.querySelectorAll('.injectJs');"
                        + "if (injectJs.length == 0) {"
                        + "var script = document.createElement('script');"
                        + "script.type = 'text/javascript';"
                        + "script.src = 'https://android_asset/inject.js';"
                        + "script.setAttribute('class', 'injectJs');"
                        + "var head = document.getElementsByTagName('head')[0];"
                        + "head.appendChild(script);"
                        + "}"
                        + "return '1';"
                        + "};"
                        + " loadInjectJs()",
                        BoolValueCallback<String>(null))
            }
        }
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        // A prefix match, so anything appended after the asset path is served the same file.
        if (url.startsWith("https://android_asset/inject.js")) {
            // The opened stream is handed to the WebResourceResponse for the WebView to read.
            val open = view.context.assets.open("inject.js")
            // 从本地assets加载注入的js
            return WebResourceResponse("text/javascript", "UTF8", open)
        }
        // Null lets every other request load normally.
        return null
    }
}
