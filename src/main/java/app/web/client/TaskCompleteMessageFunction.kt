/*
 * Reports a finished task to the page: it hides the loading dialog, then passes a "doTaskResult"
 * JSON message to the fragment's dispatchEvent.
 */
package app.web.client

import com.oblevel.topic.ui.web.WebViewFragment
import org.json.JSONObject

class TaskCompleteMessageFunction(private val fragment: WebViewFragment) : (String, Int, Int, String?, Boolean?) -> Unit {
    override fun invoke(taskId: String, code: Int, gainGold: Int, errorMessage: String?, finish: Boolean?) {
        fragment.loadingDialog.hideLoading()

        val js = JSONObject().apply {
            put("message", "doTaskResult")
            put("taskId", taskId)
            put("gainGold", gainGold)
            // org.json drops a key when put gets null, so a null errorMessage or finish leaves
            // that key out.
            put("errorMessage", errorMessage)
            put("finish", finish)
            put("code", code)
        }
        fragment.dispatchEvent(js)
    }
}
