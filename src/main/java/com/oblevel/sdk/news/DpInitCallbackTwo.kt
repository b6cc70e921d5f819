/*
 * Posts the SDK init result, 1 for success and 0 for failure, to the shared countLiveData.
 */
package com.oblevel.sdk.news

import com.bytedance.sdk.dp.DPSdkConfig
import com.oblevel.sdk.news.utils.SdkGlobals

object DpInitCallbackTwo : DPSdkConfig.InitListener {
    override fun onInitComplete(success: Boolean) {
        SdkGlobals.appViewModel.countLiveData.postValue(if (success) 1 else 0)
    }
}
