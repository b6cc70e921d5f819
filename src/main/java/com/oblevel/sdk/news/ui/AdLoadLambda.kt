/*
 * Loads native ads for one news tab and merges them into the view model's visible news list.
 * invoke first runs guards, then reports the request and fetches ads on Dispatchers.IO from the
 * source named in sdkConfig. It reports the outcome and appends the ads to the shared newsList. A
 * second pass moves queued ads from newsList into the visible list at slots chosen by
 * sdkConfig.positionList and posts the result. Every exit path, including the catch, sets
 * viewModel.adLoading to false.
 */
package com.oblevel.sdk.news.ui

import android.app.Activity
import android.os.Process
import com.oblevel.sdk.news.data.AdRepository
import com.oblevel.sdk.news.data.bean.AdBean
import com.oblevel.sdk.news.data.bean.FenvezoAdBaseBean
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.oblevel.ReportResult
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.utils.EventReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.log.NewsLog
import java.io.File

/**
 * Holds the inputs for one ad load; when nativeAdCount is zero or less, no fetch or report happens
 * and only ads already queued in newsList are merged.
 */
class AdLoadLambda(
    val viewModel: SubNewsViewModel,
    val tab: TabBean,
    val nativeAdCount: Int,
    val requestId: String,
    val activity: Activity
) {
    suspend operator fun invoke() {
        // Counts the entries in this process's /proc fd directory; if the listing fails or returns
        // null the count is 0, so the threshold check below passes.
        val fdCount = try {
            File("/proc/${Process.myPid()}/fd").listFiles()?.size ?: 0
        } catch (e: Throwable) {
            0
        }
        try {
            with(viewModel) {
                val config = sdkConfig
                val nativeAdConfig = config?.nativeAdConfig
                NewsLog.logInfo("fdCount:$fdCount")
                // Too many open file descriptors: skip loading ads this time
                if(fdCount > 750){
                   adLoading = false
                   return
                }
                NewsLog.logInfo("nativeAdConfig:$nativeAdConfig")
                // Small-video tabs never get native ads.
                if (tab.channelType == TabBean.ChannelType.SMALL_VIDEO) {
                    adLoading = false
                    return
                }
                // Without a slot in the config no ad request can be built.
                val slot = nativeAdConfig?.extend?.slot ?: run {
                    adLoading = false
                    return
                }
                NewsLog.logInfo("getAdList:nativeAdCount:$nativeAdCount")
                if (nativeAdCount > 0) {
                    val source = nativeAdConfig.source
                    val adver = OblevelAdActionRequest.Adver(
                        nativeAdCount,
                        null,
                        slot,
                        source,
                        null,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    )
                    // This first report carries a null result and marks the request; the report
                    // after loading carries the ad count, the SDK name and SUCCESS or FAIL.
                    EventReporter.reportAdRequest(adver, requestId, null)
                    // Sources other than FENVEZO and BYTEDANCE yield no ads, which is reported as
                    // FAIL.
                    val adList = when {
                        source == AdBean.AdSource.FENVEZO.value -> {
                            withContext(Dispatchers.IO) {
                                AdRepository.getAds(
                                    activity,
                                    slot,
                                    nativeAdCount,
                                    tab.channelType,
                                    tab.title
                                )
                            }
                        }
                        source == AdBean.AdSource.BYTEDANCE.value -> {
                            withContext(Dispatchers.IO) {
                                ChannelFetchLoader(
                                    activity,
                                    slot,
                                    nativeAdCount,
                                    tab.channelType,
                                    tab.title
                                ).invoke()
                            }
                        }
                        else -> {
                            emptyList()
                        }
                    }
                    NewsLog.logInfo("adList.size:${adList.size}")
                    // The SDK name is known only when the first ad is an FenvezoAdBaseBean.
                    val sdk = if (adList.isNotEmpty()) {
                        val first = adList[0]
                        if (first is FenvezoAdBaseBean) {
                            first.nativeAdsResponse.adSource.name
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    val result = if (adList.isNotEmpty()) {
                        ReportResult.SUCCESS
                    } else {
                        ReportResult.FAIL
                    }
                    val resultAdver = OblevelAdActionRequest.Adver(
                        adList.size,
                        null,
                        slot,
                        nativeAdConfig.source,
                        sdk,
                        type = OblevelAdActionRequest.Type.NATIVE_AD
                    )
                    EventReporter.reportAdRequest(resultAdver, requestId, result)
                    // Additions here and the removal below both lock newsList; ads not placed by
                    // the merge stay queued for a later call.
                    synchronized(newsList) {
                        newsList.addAll(adList)
                    }
                }
            }
            with(viewModel) {
                newsInfo.value?.list?.takeIf { it.isNotEmpty() }?.let {
                    // Merging runs only when the visible list is non-empty and at least one ad is
                    // queued.
                    if (newsList.size > 0) {
                        val info = newsInfo.value
                        // start offsets every position in positionList into the visible list.
                        val start = info?.startPosition ?: 0
                        val newList = (info?.list ?: emptyList()).toMutableList()
                        val list = sdkConfig?.positionList
                        if (list == null) {
                            adLoading = false
                            return
                        }
                        val highlightPosition: Int
                        // Entry i of positionList governs position start + i of newList, which
                        // grows as ads go in, so later positions count the ads already inserted;
                        // nothing more is added once every queued ad is used or the position
                        // passes the list end. Example: start 0, codes [0,2,1], newList [A,B,C],
                        // ads [X,Y]: code 2 puts X at 1, giving [A,X,B,C]; code 1 checks B at 2
                        // and, if B is a non-ad NewsBean, puts Y at 2, so the positions are [1,2].
                        val insertAdsPositionList = mutableListOf<Int>()
                        // 0: no ad, 1: ad only before a non-ad news item, 2: always an ad
                        val removeNewsList = list.foldIndexed(mutableListOf<BaseBean>()) { index, acc, num ->
                            if ((index + start) < newList.size && acc.size < newsList.size) {
                                var item: BaseBean? = null
                                when (num) {
                                    0 -> {}
                                    1 -> {
                                        // Code 1 inspects the item now at the slot, which is the
                                        // one the ad would be placed before.
                                        with(newList.get(index + start)) {
                                            if (this is NewsBean && !isAd) {
                                                // acc.size is the index of the next unused queued
                                                // ad, since each inserted ad is appended to acc.
                                                item = newsList[acc.size]
                                            }
                                        }
                                    }
                                    2 -> {
                                        item = newsList[acc.size]
                                    }
                                }
                                item?.also {
                                    newList.add(index + start, it)
                                    insertAdsPositionList.add(index + start)
                                    acc.add(it)
                                }
                            }
                            acc
                        }
                        // Placed ads are removed from the queue so a later merge cannot insert
                        // them again.
                        removeNewsList.toList().apply {
                            synchronized(newsList) {
                                newsList.removeAll(this)
                            }
                        }
                        // The first inserted position, or 0 when nothing was inserted, becomes the
                        // highlight position.
                        highlightPosition = insertAdsPositionList.firstOrNull() ?: 0
                        // postValue allows this LiveData update from a background coroutine.
                        newsInfo.postValue(
                            SubNewsViewModel.NewsInfo(
                                newList,
                                highlightPosition,
                                true,
                                insertAdsPositionList
                            )
                        )
                    }
                }
                adLoading = false
            }
        } catch (e: Throwable) {
            // Any failure in the fetch or the merge is swallowed; only the loading flag is
            // cleared.
            viewModel.adLoading = false
        }
    }
}
