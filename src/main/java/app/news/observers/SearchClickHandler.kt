/*
 * Used as a function, this opens the /app/search route with the keyword, empty when null, then
 * tracks a search click from the main position.
 */
package app.news.observers

import app.util.AnalyticsReporter
import com.alibaba.android.arouter.launcher.ARouter

object SearchClickHandler : (String?) -> Unit {
    override fun invoke(keyword: String?) {
        ARouter.getInstance().build("/app/search")
            .withString("keyword", keyword ?: "")
            .navigation()
        AnalyticsReporter.trackEvent("oblevel_search_click", mapOf("position" to "main"))
    }
}
