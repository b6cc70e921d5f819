/*
 * Shows the app's about screen with a version line, a share button and a logo that hides a debug
 * panel. onCreate binds the views and routes share and logo clicks to onClick, which the activity
 * implements itself. Sharing opens the share dialog only for a user with a token and otherwise
 * navigates to the login route. Logo taps feed a five-slot timestamp window, and a fast enough
 * burst fills the debug text view with channel, push token, analytics device info and user id.
 */
package com.oblevel.topic.ui.settings

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseShareActivity
import app.bootstrap.AppContext
import app.userinfo.CopyDebugInfoListener
import app.init.ChannelResolver as ChannelReader
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.commonsdk.UMConfigure
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.topic.R
import org.json.JSONObject
import umeng.push.PushState
import app.util.setOnThrottledClickListener

@Route(path = "/app/about")
class AboutActivity : BaseShareActivity(), View.OnClickListener {

    /**
     * Set on the first successful burst so the debug text is built at most once per activity
     * instance.
     */
    private var debugInfoShown: Boolean = false
    /**
     * Holds the uptimes of the last five logo taps, oldest first; it starts as zeros, so a burst
     * only counts once five real taps are stored.
     */
    private val clickTimes = LongArray(5)
    private lateinit var mVersion: TextView
    private lateinit var mShare: Button
    private lateinit var mLogo: ImageView
    lateinit var mDebugInfo: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setTitleResource(R.string.about)
        mVersion = findViewById(R.id.aboutus_version)
        mShare = findViewById(R.id.aboutus_share)
        mLogo = findViewById(R.id.logo)
        mDebugInfo = findViewById(R.id.debug_info)

        mVersion.text = String.format(getString(R.string.aboutus_version), DeviceInfoUtils.getVersionName(this), DeviceInfoUtils.getVersionCode(this), "")
        mShare.setOnThrottledClickListener(this)
        mLogo.setOnClickListener(this)
        mDebugInfo.setOnLongClickListener(CopyDebugInfoListener(this))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.aboutus_share -> {
                // A user with no token, or no logged-in user at all, is sent to the login route
                // instead.
                if (AppContext.appViewModel.loggedInUser.value?.token != null) {
                    showShareDialog("shareApp")
                } else {
                    ARouter.getInstance().build("/app/login").navigation()
                }
            }
            R.id.logo -> {
                // Five taps on the logo within one second reveal the debug info once
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
                clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
                // Example: taps at 5000, 5200, 5400, 5600 and 5800 leave clickTimes[0] at 5000,
                // and 5800 minus 5000 is 800, within the limit.
                if (SystemClock.uptimeMillis() - clickTimes[0] <= 1000) {
                    if (!debugInfoShown) {
                        debugInfoShown = true
                        val text = buildString {
                            append("channel:").append(ChannelReader.getChannel(this@AboutActivity)).append('\n')
                            append("pushDeviceToken:").append(PushState.deviceToken ?: "未获取到").append('\n')
                            append("umengDeviceInfo:")
                            val testDeviceInfo = UMConfigure.getTestDeviceInfo(PushState.appContext)
                            val deviceInfo = JSONObject()
                            // If either index read throws, the exception is swallowed and the
                            // object keeps whatever was put before it, possibly nothing.
                            try {
                                deviceInfo.put("device_id", testDeviceInfo[0])
                                deviceInfo.put("mac", testDeviceInfo[1])
                            } catch (e: Exception) {
                            }
                            append(deviceInfo.toString())
                            // When no user is logged in, the appended text is null.
                            append("userId:").append(AppContext.appViewModel.loggedInUser.value?.id)
                        }
                        mDebugInfo.text = text
                    }
                }
            }
        }
    }
}
