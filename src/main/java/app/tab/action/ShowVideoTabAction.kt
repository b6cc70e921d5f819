/*
 * A single shared instance, reached through instance, records the video tab show analytics event
 * each time it is invoked.
 */
package app.tab.action

import app.util.AnalyticsReporter

class ShowVideoTabAction private constructor() : () -> Unit {

    override fun invoke() {
        AnalyticsReporter.trackEvent("oblevel_tab_show_video")
    }

    companion object {
        val instance: ShowVideoTabAction = ShowVideoTabAction()
    }
}
