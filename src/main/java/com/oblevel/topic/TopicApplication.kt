package com.oblevel.topic

import android.app.Application
import app.bootstrap.AppContext
import app.init.ChannelResolver
import app.util.AppInitializer
import com.alibaba.android.arouter.launcher.ARouter
import fenronia.auth.AppContextHolder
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
        if (AppInitializer.hasAgreed()) {
            AppInitializer.initSdks(this)
        }
    }
}
