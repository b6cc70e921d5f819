/*
 * Click handler for the floating timer button. It logs an analytics event whose "login" value says
 * whether the current user has a token. It then opens the read-details route for logged-in users,
 * or the login route tagged with source "timer" for everyone else.
 */
package com.oblevel.topic.ui.settings

import android.view.View
import app.bootstrap.AppContext
import app.util.AnalyticsReporter
import com.alibaba.android.arouter.launcher.ARouter

internal object TimerClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val isLoggedIn = AppContext.appViewModel.loggedInUser.value?.token != null
        AnalyticsReporter.trackEvent("oblevel_click_timer", mapOf("login" to isLoggedIn.toString()))
        if (isLoggedIn) {
            ARouter.getInstance().build("/app/readdetails").navigation()
        } else {
            ARouter.getInstance().build("/app/login").withString("source", "timer").navigation()
        }
    }
}
