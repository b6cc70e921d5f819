package com.oblevel.topic

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import app.bootstrap.AppContext
import app.init.ChannelResolver
import app.util.AppInitializer
import com.alibaba.android.arouter.launcher.ARouter
import fenronia.auth.AppContextHolder
import umeng.push.PushLifecycleCallbacks
import umeng.push.PushState

/**
 * The app process. The app state comes first, since everything else reads it; then the channel
 * and its review mode, the holders the SDK listeners read, and routing. The SDKs start only once
 * the user has agreed to the privacy terms.
 */
class TopicApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        val channel = ChannelResolver.getChannel(this)
        AppContext.channelName = channel
        AppContext.checkReviewChannel(channel)
        PushState.appContext = this
        AppContextHolder.appContext = this
        ARouter.init(this)
        registerActivityLifecycleCallbacks(PushLifecycleCallbacks())
        // Receivers declared in the manifest no longer get ACTION_PACKAGE_ADDED from Android 8.
        registerReceiver(PackageAppBroadcastReceiver(), IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply {
            addDataScheme("package")
        })
        if (AppInitializer.hasAgreed()) {
            AppInitializer.initSdks(this)
        }
    }
}
