/*
 * Activity lifecycle hook that calls onAppStart on the Umeng PushAgent each time any Activity is
 * created; the other six callbacks do nothing. It only acts once registered on the Application,
 * and then onAppStart runs once per created Activity, including recreations after configuration
 * changes.
 */
package umeng.push

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.umeng.message.PushAgent

class PushLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // 每个页面创建时通知推送 SDK 应用启动
        PushAgent.getInstance(activity).onAppStart()
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
