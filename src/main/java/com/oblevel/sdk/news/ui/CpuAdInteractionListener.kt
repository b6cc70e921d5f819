package com.oblevel.sdk.news.ui

import com.baidu.mobads.sdk.api.IBasicCPUData
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.NewsBean

//百度内容联盟的状态回调，点击时上报
class CpuAdInteractionListener(val bean: BaseBean) : IBasicCPUData.CpuNativeStatusCB {
    override fun onPermissionShow() {

    }

    override fun onPermissionClose() {

    }

    override fun onPrivacyClick() {

    }

    override fun onPrivacyLpClose() {

    }

    override fun onAdStatusChanged(p0: String?, p1: Int) {

    }

    override fun onNotifyPerformance(act: String?) {
        // Only "CLICK" reports, through onClick; the bean must be a NewsBean or the cast
        // throws. Impressions and other acts do nothing.
        when (act) {
            "CLICK" -> {
                (bean as NewsBean).onClick()
            }
            "IMPRESSION" -> {
            }
        }
    }

    override fun onAdDownloadWindowShow() {

    }

}
