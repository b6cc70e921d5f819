/*
 * Keeps per-tab state for sub-news fragments; the nullable fields start null, and mType must be
 * assigned before it is read.
 */
package com.oblevel.sdk.news.ui

import androidx.lifecycle.ViewModel
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.SdkConfig

open class BaseSubNewsViewModel: ViewModel() {
    lateinit var mType: String

    var mTabBean: TabBean? = null
    var mTabChannelConfig: SdkConfig.TabChannelConfig? = null
    var mChannelPosition: Int? = null
}
