/*
 * Plays the reward video as soon as it loads and records in watchedRef whether it completed or
 * granted the reward. On close or failure it destroys the ad and calls result(watched, failed).
 */
package app.util

import android.app.Activity
import com.fenvezo.polyunion.listener.RewardVideoAdListener
import com.fenvezo.polyunion.view.AdView
import kotlin.jvm.internal.Ref

/**
 * 激励视频广告监听：加载完成即播放，看完（或获得奖励）后关闭时以完成回调，加载失败时以失败回调
 */
class RewardAdListener(
    private val activity: Activity,
    private val adView: AdView,
    private val result: (Boolean, Boolean) -> Unit,
    private val watchedRef: Ref.BooleanRef
) : RewardVideoAdListener {
    override fun onAdReady() {
        // Nothing is shown while the activity is finishing or the video isn't ready.
        if (!activity.isFinishing && adView.isVideoAdOk) adView.showVideoAd()
    }

    override fun onVideoCached() {}

    override fun onAdShow() {}

    override fun onAdClick() {}

    override fun onVideoComplete() {
        // Either completion or reward sets the shared flag.
        watchedRef.element = true
    }

    override fun onAdReward() {
        watchedRef.element = true
    }

    override fun onAdClose() {
        adView.onDestroyAd()
        // Closing before completion or reward reports (false, false).
        result(watchedRef.element, false)
    }

    override fun onAdFailed(error: String) {
        adView.onDestroyAd()
        // A failure always reports (false, true), whatever watchedRef holds.
        result(false, true)
    }
}
