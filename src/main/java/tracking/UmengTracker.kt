/*
 * Forwards an analytics event to MobclickAgent under PushState.appContext, sending the attribute
 * map only when one is given.
 */
package tracking

import com.umeng.analytics.MobclickAgent
import umeng.push.PushState

/**
 * Umeng events of app.init.Analytics (the ad loader's events).
 */
object UmengTracker {
    fun trackEvent(eventId: String, map: Map<String, Any>?) {
        if (map == null) {
            MobclickAgent.onEvent(PushState.appContext, eventId)
        } else {
            MobclickAgent.onEventObject(PushState.appContext, eventId, map)
        }
    }
}
