/*
 * Reacts to splash ad events. Shows and clicks are tracked, and a failure navigates to the main
 * screen at once. A dismissal sets navigateOnResume and navigates immediately only when the
 * activity is not paused.
 */
package app.bootstrap

import android.util.Log
import com.fenvezo.polyunion.listener.AdViewListener
import app.util.AnalyticsReporter
import com.oblevel.topic.MainActivity

class SplashAdListener(private val activity: MainActivity) : AdViewListener {
    override fun onAdReady() {
        Log.e("Splash", "onAdReady")
    }

    override fun onAdShow() {
        Log.e("Splash", "onAdShow")
        AnalyticsReporter.trackEvent("oblevel_splash_ad_show", immediate = true)
    }

    override fun onAdDismissed(message: String?) {
        Log.e("Splash", "onAdDismissed:$message")
        activity.navigateOnResume = true
        if (!activity.paused) {
            activity.navigateToMain()
        }
    }

    override fun onAdFailed(errorMessage: String) {
        Log.e("Splash", "onAdFailed$errorMessage")
        activity.navigateToMain()
    }

    /**
     * A click sets navigateOnResume but does not navigate from here.
     */
    override fun onAdClick(clickId: String) {
        activity.navigateOnResume = true
        AnalyticsReporter.trackEvent("oblevel_splash_ad_click", immediate = true)
    }

    override fun onAdSwitch() {}
}
