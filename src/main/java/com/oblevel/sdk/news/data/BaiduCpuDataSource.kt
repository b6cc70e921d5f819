/*
 * Loads items from the content SDK's NativeCPUManager, either for a news channel or for the
 * hot-list channel, and turns its listener callbacks into a suspending call. Both public methods
 * need the SDK config from SdkAppInstance and return early without it. getList wraps each item as
 * a BaiduCpuBean for the feed.
 */
package com.oblevel.sdk.news.data

import android.app.Activity
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NativeCPUManager
import com.oblevel.sdk.news.data.bean.BaiduCpuBean
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.NewsResult
import com.oblevel.sdk.news.utils.SdkAppInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Pages of the Baidu content SDK (the "baidusdk" source of the config): a channel's items as news
 * rows, and the hot list.
 */
class BaiduCpuDataSource {
    companion object {
        /**
         * The channel must be the SDK's numeric channel id; its ads come among the items.
         */
        suspend fun getList(
            activity: Activity,
            channel: String,
            channelType: TabBean.ChannelType,
            newsTab: String,
            city: String?,
            pageIndex: Int,
            count: Int
        ): Triple<NewsResult, Pair<List<BaseBean>, List<BaseBean>?>?, Boolean> {
            val config = SdkAppInstance.sdkConfig?.baiduNewsSdkConfig ?: return Triple(NewsResult.CONFIG_ERROR, null, false)
            // A channel string that is not a number falls back to 1022, e.g. "abc" loads channel
            // 1022.
            val list = load(activity, config.appSid, channel.toIntOrNull() ?: 1022, pageIndex, count)
                ?: return Triple(NewsResult.SERVER_ERROR, null, false)
            val beans = list.map { BaiduCpuBean(it, channelType, newsTab) }
            // The second list is always null, and more pages are assumed whenever this page had at
            // least one item.
            return Triple(NewsResult.SUCCESS, Pair(beans, null), beans.isNotEmpty())
        }

        /**
         * The hot list (channel 1090); null when the SDK has no config or fails.
         */
        suspend fun getCpuHotList(activity: Activity, pageIndex: Int, count: Int): List<IBasicCPUData>? {
            val config = SdkAppInstance.sdkConfig?.baiduNewsSdkConfig ?: return null
            return load(activity, config.appSid, 1090, pageIndex, count)
        }

        private suspend fun load(activity: Activity, appSid: String, channelId: Int, pageIndex: Int, count: Int) =
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<List<IBasicCPUData>?> { continuation ->
                    NativeCPUManager(activity, appSid, object : NativeCPUManager.CPUAdListener {
                        override fun onAdLoaded(list: List<IBasicCPUData>) {
                            // Resumes only while the caller is still waiting, so a late or
                            // repeated callback is dropped.
                            if (continuation.isActive) continuation.resume(list)
                        }

                        override fun onAdError(msg: String, errorCode: Int) {
                            // An SDK error becomes null, which getList reports as SERVER_ERROR and
                            // getCpuHotList passes on.
                            if (continuation.isActive) continuation.resume(null)
                        }
                    }).loadAd(pageIndex, channelId, count)
                }
            }
    }
}
