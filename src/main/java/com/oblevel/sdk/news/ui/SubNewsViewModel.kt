/*
 * Loads pages of news items for one tab, merges ad and custom items into them, and publishes the
 * combined list and a load status through two LiveData fields. init and loadMore both go through
 * getNewsList, which fetches a page, orders it against the tab's positionList with sortNewsAndAd,
 * and prepends the shown list when loading a next page. It then starts getAdList for the ad slots
 * still unfilled. getAdList requests native ads on a background dispatcher, buffers them in
 * mAdList, and inserts them into the latest published list on the main thread. Two atomic flags
 * stop a second news load or ad load from starting while one runs, except that a refresh cancels a
 * running next-page load.
 */
package com.oblevel.sdk.news.ui

import android.app.Activity

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.oblevel.sdk.news.data.bean.AdBean
import com.oblevel.sdk.news.data.bean.FenvezoAdBaseBean
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.BytedanceNewsBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.NewsResultBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.data.model.oblevel.ReportResult
import com.oblevel.sdk.news.data.model.oblevel.OblevelAdActionRequest
import com.oblevel.sdk.news.provider.CustomProvider
import com.oblevel.sdk.news.utils.AnalyticsUtil
import com.oblevel.sdk.news.utils.NewsSourceUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.Utils

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

import logging.AppLogger

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When customProvider is null, no custom items are merged into pages.
 */
internal class SubNewsViewModel(private val customProvider: CustomProvider?) : BaseSubNewsViewModel() {
    /**
     * Status of the latest news load; it is only written with postValue, so observers receive the
     * updates on the main thread.
     */
    val mLoadStatus = MutableLiveData<LoadStatusInfo>()
    /**
     * The whole list shown for the tab, with startPosition marking where the newest items begin;
     * refreshes, next pages, ad placement and removeAt all replace it.
     */
    val mNewsInfo = MutableLiveData<NewsInfo>()

    /**
     * Kept so that a refresh can cancel a next-page load that is still running.
     */
    private var mGetNewsListJob: Job? = null

    /**
     * Ads fetched but not yet placed; getAdList adds to it and later removes the placed ones under
     * its lock, and its size lowers the ad count asked for after the next page.
     */
    private val mAdList: MutableList<BaseBean> = Collections.synchronizedList(arrayListOf())
    /**
     * Reset to 1 on refresh, passed to page sources and customProvider, and increased only after a
     * page succeeds.
     */
    private var pageIndex = 1 // 召回的页数

    /**
     * 刷新时被替换掉的旧列表中的广告
     * */
    val mUselessAdList = Collections.synchronizedList(arrayListOf<AdBean>())

    /**
     * getAndSet(true) at the start of getAdList lets only one ad load start at a time; the exits
     * set it back to false.
     */
    @Volatile
    var mLoadingAd = AtomicBoolean(false)

    /**
     * Guards getNewsList the same way, so a second call returns at once while a load runs.
     */
    @Volatile
    private var mIsProgress: AtomicBoolean = AtomicBoolean(false)

    /**
     * Records whether the latest started news load was a refresh; it starts as true, so a refresh
     * made as the first call cancels nothing.
     */
    private var mIsInit = true

    /**
     * Reports an ad request twice per load: before the request with the asked count and no result,
     * then with the returned count and SUCCESS or FAIL.
     */
    private fun doAdRequestReport(
        slot : String,
        adSource : String?,
        subSource : String? = null,
        count: Int,
        newsTab: String,
        result: ReportResult? = null
    ) {
        val adver = OblevelAdActionRequest.Adver(count, null, slot, adSource,
                subSource, null, OblevelAdActionRequest.Type.NATIVE_AD)

        AnalyticsUtil.doAdRequestReport(adver, newsTab, result)
    }

    /**
     * PROCESSING is posted before a fetch; the other values tell a refresh from a next page and
     * success from failure.
     */
    internal enum class LoadStatus {
        PROCESSING,
        REFRESH_NO_MORE,
        REFRESH_FAILED,
        REFRESH_SUCCESS,
        NORMAL,
        LOAD_MORE_NO_MORE,
        LOAD_MORE_FAILED,
        LOAD_MORE_SUCCESS
    }

    /**
     * size counts the new page's items, custom items included; hasMore and isLocal come from the
     * page result.
     */
    internal data class LoadStatusInfo(
        val status: LoadStatus,
        val size: Int,
        val hasMore: Boolean = true,
        val isLocal: Boolean = false
    )

    /**
     * addPositions holds the list indices where ads were inserted, and isAddAd is true only for
     * lists published by ad placement.
     */
    @Keep
    data class NewsInfo(
        val list: List<BaseBean>,
        val startPosition: Int,
        val isAddAd: Boolean = false,
        val addPositions: List<Int> = emptyList()
    )

    /**
     * Fetches nativeAdCount ads into mAdList, then inserts buffered ads into the current list at
     * the slots of positionList that follow startPosition.
     */
    private fun getAdList(activity: Activity, nativeAdCount: Int = 0, newsTab: String) {
        /**
         * In review mode no ads are loaded or placed.
         */
        if (SdkAppInstance.isReview){
            return
        }

        if (mLoadingAd.getAndSet(true)) {
            return
        }

        /**
         * Read once, so the coroutine uses the tab as it was at call time.
         */
        val tabBean = mTabBean

        if (tabBean == null) {
            mLoadingAd.set(false)
            return
        }

        viewModelScope.launch(Dispatchers.Default) {
            try {
                val fdCount = Utils.getFdCount()
                AppLogger.d("fdCount:$fdCount")

                // When Utils.getFdCount returns more than 850, the load stops without requesting
                // or placing ads.
                if (fdCount > 850) {
                    mLoadingAd.set(false)
                    return@launch
                }

                val nativeAdConfig = mTabChannelConfig?.nativeAdConfig
                AppLogger.d("nativeAdConfig:$nativeAdConfig")

                if (tabBean.channelType == TabBean.ChannelType.SMALL_VIDEO) {
                    // 小视频频道不处理广告
                    return@launch
                }

                val slot = nativeAdConfig?.extend?.slot
                if (nativeAdConfig == null || slot == null) {
                    mLoadingAd.set(false)
                    return@launch
                }
                AppLogger.d("getAdList:nativeAdCount:$nativeAdCount")
                // With a count of zero or less no request is made, but ads already buffered are
                // still placed below.
                if (nativeAdCount > 0) {
                    doAdRequestReport(slot, nativeAdConfig.source, count = nativeAdCount, newsTab = newsTab)
                    // An unknown source yields an empty list, which is reported as FAIL.
                    val list = when (nativeAdConfig.source) {
                        AdBean.AdSource.GROMORE.value -> {
                            NewsSourceUtils.getGromoreAdList(
                                activity,
                                tabBean.channelType,
                                tabBean.title,
                                slot,
                                nativeAdCount
                            )
                        }

                        AdBean.AdSource.BYTEDANCE.value -> {
                            NewsSourceUtils.getBytedanceAdList(
                                activity,
                                tabBean.channelType,
                                tabBean.title,
                                slot,
                                nativeAdCount
                            )
                        }

                        AdBean.AdSource.FENVEZO.value -> {
                            NewsSourceUtils.getFenvezoAdList(
                                activity,
                                tabBean.channelType,
                                tabBean.title,
                                slot,
                                nativeAdCount
                            )
                        }

                        else -> {
                            emptyList()
                        }
                    }
                    // The second report carries a sub-source only when the first returned bean is
                    // a FenvezoAdBaseBean.
                    val firstBean = list.firstOrNull()
                    val adSource = if (firstBean is FenvezoAdBaseBean){
                        firstBean.nativeAdsResponse.adSource.name
                    }else{
                        null
                    }

                    doAdRequestReport(
                        slot,
                        nativeAdConfig.source,
                        adSource,
                        list.size,
                        newsTab,
                        if (list.isNotEmpty()) ReportResult.SUCCESS else ReportResult.FAIL)

                    synchronized(mAdList) {
                        mAdList.addAll(list)
                    }
                }

                // Read on the main thread, after the page that started this load was posted.
                val newsInfo = withContext(Dispatchers.Main) { mNewsInfo.value }
                val newsList = newsInfo?.list

                // Stops when there is no list to place into or the buffer is empty.
                if (newsList.isNullOrEmpty() || mAdList.size <= 0) {
                    mLoadingAd.set(false)
                    return@launch
                }

                // Ads go into a copy, so the published list is not changed until the main-thread
                // swap below.
                val nowList = newsList.toMutableList()
                val addList = arrayListOf<BaseBean>()
                val addPositions = arrayListOf<Int>()
                var minAdPosition = -1


                var contentIndex = 0
                var adIndex = 0
                // Slot i of positionList maps to list index startPosition + i; for a next page of
                // 10 items after 20 shown items, slots map to indices 20 to 29.
                val startPosition = newsInfo?.startPosition ?: 0
                val positionList = mTabChannelConfig?.positionList
                if (positionList == null) {
                    mLoadingAd.set(false)
                    return@launch
                }
                // Once the list end or the end of the buffer is reached, the remaining slots are
                // skipped.
                positionList.forEachIndexed outside@ { index, type ->
                    if (startPosition + index >= nowList.size) {
                        return@outside
                    }
                    if (adIndex >= mAdList.size) {
                        return@outside
                    }
                    when (type) {
                        // A news slot: nothing is inserted.
                        0 -> {
                            // do nothing
                        }

                        // Example: startPosition 10 and a type 1 slot at index 1 check
                        // nowList[11]; only a news item that is not an ad gets an ad inserted
                        // before it, at index 11.
                        1 -> {
                            val newsItem = nowList[contentIndex + startPosition]
                            // 二次检查是否是新闻
                            if (newsItem is NewsBean && !newsItem.isAd) {
                                val adItem = mAdList[adIndex++]
                                val realIndex = index + startPosition
                                nowList.add(realIndex, adItem)
                                if (minAdPosition == -1) {
                                    minAdPosition = realIndex
                                }
                                addPositions.add(realIndex)
                                addList.add(adItem)
                            }
                        }

                        // A type 2 slot always takes the next buffered ad.
                        2 -> {
                            val adItem = mAdList[adIndex++]
                            val realIndex = index + startPosition
                            nowList.add(realIndex, adItem)
                            if (minAdPosition == -1) {
                                minAdPosition = realIndex
                            }

                            addPositions.add(realIndex)
                            addList.add(adItem)
                        }
                    }
                    // Counts every visited slot, so it stays equal to index for the next slot.
                    contentIndex++
                }

                // Only the placed ads leave the buffer; the rest wait for the next page.
                synchronized(mAdList) {
                    mAdList.removeAll(addList.toList())
                }

                // No ad was inserted, so the list is republished from position 0.
                if (minAdPosition == -1) {
                    minAdPosition = 0
                }

                val isCurrent = withContext(Dispatchers.Main) {
                    // A page loaded meanwhile lies after the list the ads went into and is kept.
                    val current = mNewsInfo.value?.list.orEmpty()
                    // Example: ads went into a 10-item list and a next page has since made it 20
                    // items with the same first 10; the result is nowList plus items 10 to 19.
                    if (current.size >= newsList.size && current.subList(0, newsList.size) == newsList) {
                        mNewsInfo.value = NewsInfo(
                            nowList + current.subList(newsList.size, current.size),
                            minAdPosition,
                            true,
                            addPositions
                        )
                        true
                    } else {
                        false
                    }
                }
                mLoadingAd.set(false)
                // The list was refreshed meanwhile: the ads go back to the buffer and onto the new list.
                if (!isCurrent) {
                    synchronized(mAdList) {
                        mAdList.addAll(0, addList)
                    }
                    // A count of 0 makes no new request and only places the returned ads onto the
                    // new list.
                    getAdList(activity, 0, newsTab)
                }
            } catch (ignored: Throwable) {
                mLoadingAd.set(false)
            }
        }
    }

    @Synchronized
    private fun getNewsList(activity: Activity, isFirstRequest: Boolean, isInit: Boolean, isFirstTab: Boolean) {
        AppLogger.d("isInit:$isInit;mLoadStatus:${mLoadStatus.value}")
        val tabBean = mTabBean ?: return

        // A refresh always restarts from page 1, even if it returns at the progress check below.
        if (isInit) pageIndex = 1

        // A refresh preempts a running next-page load; a refresh made while another refresh runs
        // returns at the check below.
        if (isInit && !mIsInit) {
            mGetNewsListJob?.cancel()
            mIsProgress.set(false)
        }

        if (mIsProgress.getAndSet(true)) {
            return
        }

        // Main.immediate runs the start of the block at once when called on the main thread, so
        // mIsInit is set before the call returns.
        mGetNewsListJob = viewModelScope.launch(Dispatchers.Main.immediate) {

            mIsInit = isInit

            // On the first tab, the first refresh uses the preloaded list when it is ready;
            // otherwise it waits for the deferred preload and uses it only for the first request,
            // else it fetches.
            val newsData = if (isFirstTab && isInit) {
                val firstNewsList = SdkAppInstance.firstNewsList
                if (firstNewsList != null && isFirstRequest) {
                    firstNewsList
                } else {
                    mLoadStatus.postValue(LoadStatusInfo(LoadStatus.PROCESSING, 0))

                    SdkAppInstance
                        .firstNewsListDeferred
                        ?.await()
                        ?.takeIf { isFirstRequest }
                        ?: getNewsSourceOrNull(activity, isInit, isFirstTab, tabBean)
                }
            } else {
                mLoadStatus.postValue(LoadStatusInfo(LoadStatus.PROCESSING, 0))

                getNewsSourceOrNull(activity, isInit, isFirstTab, tabBean)
            }

            try {
                if (newsData == null) {
                    AnalyticsUtil.doRequestReport(
                        tabBean.newsSource,
                        0,
                        0,
                        tabBean.title,
                        ReportResult.FAIL
                    )
                    mLoadStatus.postValue(
                        LoadStatusInfo(
                            if (isInit) LoadStatus.REFRESH_FAILED else LoadStatus.LOAD_MORE_FAILED,
                            0
                        )
                    )
                    mIsProgress.set(false)
                    return@launch
                }

                // Items of BytedanceNewsBean with that exact title are dropped before counting.
                val newsList = newsData.newsList
                    .filterNot { it is BytedanceNewsBean && it.title == "精彩小视频" }
                    .toMutableList()

                if (newsList.isEmpty()) {
                    AnalyticsUtil.doRequestReport(
                        tabBean.newsSource,
                        0,
                        0,
                        tabBean.title,
                        ReportResult.FAIL
                    )
                    if (isInit) {
                        // A refresh that returns nothing republishes the shown list from position
                        // 0, so observers update without losing items.
                        mNewsInfo.postValue(NewsInfo(mNewsInfo.value?.list ?: emptyList(), 0))
                    }
                    mLoadStatus.postValue(
                        LoadStatusInfo(
                            if (isInit) LoadStatus.REFRESH_FAILED else LoadStatus.LOAD_MORE_NO_MORE,
                            0
                        )
                    )
                    mIsProgress.set(false)
                    return@launch
                }

                val adList = newsData.adList
                val hasMore = newsData.hasMore
                val isLocal = newsData.isLocal

                AnalyticsUtil.doRequestReport(
                    tabBean.newsSource,
                    newsList.size,
                    adList?.size,
                    tabBean.title,
                    ReportResult.SUCCESS
                )
                // first is the ordered page and second is the number of ad slots left unfilled.
                val sortedNewsList = sortNewsAndAd(newsList, adList)
                val fullNewsList = sortedNewsList.first.toMutableList()

                // Local results get neither custom items nor native ads.
                if (!isLocal) {
                    val customResult = withContext(Dispatchers.Default) {
                        customProvider?.getCustomList(
                            tabBean, isInit, mChannelPosition, pageIndex
                        )
                    }
                    // Custom items are inserted in ascending position so each index refers to the
                    // list with the earlier ones in it; negative positions are dropped.
                    customResult?.sortedBy { it.position }?.filter { it.position >= 0 }?.forEach {
                        fullNewsList.add(it.position, it)
                    }
                }
                val newsSize = fullNewsList.size
                // Example: 3 unfilled slots with 1 ad already buffered asks for 2 ads; a negative
                // result asks for none.
                val nativeAdCount = sortedNewsList.second - mAdList.size

                // A refresh moves the ads of the replaced list into mUselessAdList and starts at
                // 0.
                val startPosition = if (isInit) {
                    mNewsInfo.value?.list?.forEach {
                        if (it is AdBean) {
                            synchronized(mUselessAdList) {
                                mUselessAdList.add(it)
                            }
                        }
                    }
                    0
                } else {
                    // A next page prepends the shown list and starts where it ended, so 20 shown
                    // items and 10 new ones give 30 items with startPosition 20.
                    val nowList = mNewsInfo.value?.list ?: emptyList()
                    val addPosition = nowList.size

                    fullNewsList.addAll(0, nowList)

                    addPosition

                }

                // A next page is set at once, so an ad load placing its ads on the main thread
                // meanwhile sees it; a refresh is posted ahead of its load status.
                if (isInit) {
                    mNewsInfo.postValue(NewsInfo(fullNewsList, startPosition))
                } else {
                    mNewsInfo.value = NewsInfo(fullNewsList, startPosition)
                }
                mLoadStatus.postValue(
                    LoadStatusInfo(
                        if (isInit) LoadStatus.REFRESH_SUCCESS else LoadStatus.LOAD_MORE_SUCCESS,
                        newsSize,
                        hasMore,
                        isLocal
                    )
                )
                mIsProgress.set(false)

                // A cancelled job places no ads.
                if (isActive && !isLocal) {
                    getAdList(activity, nativeAdCount, tabBean.title)
                }
                pageIndex++
            } catch (ignored: Throwable) {
                mLoadStatus.postValue(
                    LoadStatusInfo(
                        if (isInit) LoadStatus.REFRESH_FAILED else LoadStatus.LOAD_MORE_FAILED,
                        0
                    )
                )
                mIsProgress.set(false)
            }
        }
    }

    /**
     * Fetches one page for the tab's news source; unknown sources and exceptions give null, which
     * the caller reports as a failed load.
     */
    private suspend fun getNewsSourceOrNull(
        activity: Activity,
        isInit: Boolean = true,
        isFirstTab: Boolean = false,
        tabBean: TabBean
    ): NewsResultBean? = try {
        val baiduNewsConfig = SdkAppInstance.sdkConfig?.baiduNewsConfig

        val perCount = mTabChannelConfig?.perCount ?: 10

        val adLocation = mTabChannelConfig?.nativeAdConfig?.location?.size ?: 0

        val selfAdLocation = mTabChannelConfig?.selfAdConfig?.location?.size ?: 0

        // The page asks for perCount minus both ad location counts: 10 per page with 2 native and
        // 1 self ad locations asks for 7 news items.
        val actCount = perCount - adLocation - selfAdLocation

        AnalyticsUtil.doRequestReport(
            tabBean.newsSource,
            actCount,
            selfAdLocation,
            tabBean.title)

        when (tabBean.newsSource) {
            NewsBean.NewsSource.BAIDU -> {
                NewsSourceUtils.getBaiduNewsListOrNull(
                    tabBean.channel,
                    tabBean.channelType,
                    tabBean.title,
                    null,
                    pageIndex,
                    actCount,
                    selfAdLocation,
                    isInit && isFirstTab,
                    baiduNewsConfig
                )
            }
            NewsBean.NewsSource.BYTEDANCE -> {
                NewsSourceUtils.getBytedanceNewsListOrNull(
                    tabBean.channel,
                    tabBean.channelType,
                    tabBean.title
                )
            }
            // This source is asked for the news and self ad slots together.
            NewsBean.NewsSource.BAIDU_CPU -> {
                NewsSourceUtils.getBaiduCpuListOrNull(
                    activity,
                    tabBean.channel,
                    tabBean.channelType,
                    tabBean.title,
                    "",
                    pageIndex,
                    selfAdLocation + actCount
                )
            }
            else -> null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (ignored: Exception) {
        null
    }

    /**
     * 头条与广告排序规则
     * */
    private fun sortNewsAndAd(newsList: List<BaseBean>, adList: List<BaseBean>?): Pair<List<BaseBean>, Int> {
        // Without a positionList the page stays in its order and no slots are counted as unfilled.
        val positionList = mTabChannelConfig?.positionList ?: return Pair(newsList, 0)

        var adCount = 0
        var newsCount = 0
        var adIndex = 0
        val sortList = arrayListOf<BaseBean>()
        // Example: positions [0,1,0,2,0], news n1 to n3 and ads [a1] give [n1,a1,n2,n3] and 1
        // unfilled slot; the loop stops once every news item is used.
        for (index in positionList.indices) {
            if (positionList[index] == 0) {
                sortList.add(newsList[newsCount])
                newsCount++

                if (newsCount == newsList.size) {
                    break
                }
            } else if (positionList[index] == 1) {
                if (adList != null && adIndex < adList.size) {
                    sortList.add(adList[adIndex])
                    adIndex++
                } else {
                    adCount++
                }
            } else if (positionList[index] == 2) {
                adCount++
            }
        }
        // Ads not used by a slot are appended after the ordered items.
        if (adList != null && adIndex < adList.size) {
            sortList.addAll(adList.subList(adIndex, adList.size))
        }

        return Pair(sortList, adCount)
    }

    /**
     * Republishes the list without that item from position 0; an index past the end changes
     * nothing.
     */
    fun removeAt(position: Int) {
        val newsList = mNewsInfo.value?.list.orEmpty().toMutableList()

        if (newsList.size > position) {
            newsList.removeAt(position)
            mNewsInfo.postValue(NewsInfo(newsList, 0))
        }
    }

    /**
     * Refresh entry point: loads page 1 and replaces the list.
     */
    fun init(activity: Activity, isFirstRequest: Boolean, isFirstTab: Boolean) {
        getNewsList(activity, isFirstRequest, true, isFirstTab)
    }

    /**
     * Next-page entry point: never uses the first-tab preload.
     */
    fun loadMore(activity: Activity) {
        getNewsList(activity, false, false, false)
    }

    /**
     * Returns a SubNewsViewModel for any requested class, passing on the provider.
     */
    internal class ViewModeFactory(private val customProvider: CustomProvider?): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SubNewsViewModel(customProvider = customProvider) as T
        }
    }
}
