/*
 * Tracks a tab-show event each time it is invoked.
 */
package app.news.observers

import app.util.AnalyticsReporter

object TabShowTracker: () -> Unit {
    override fun invoke() {
        AnalyticsReporter.trackEvent("oblevel_tab_show_oblevel")
    }
}
