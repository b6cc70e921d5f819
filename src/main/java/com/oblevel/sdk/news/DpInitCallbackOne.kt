/*
 * Posts 1 when SDK init succeeds, otherwise 0, to the shared view model's countLiveData.
 */
package com.oblevel.sdk.news

import com.bytedance.sdk.dp.DPSdkConfig
import com.oblevel.sdk.news.utils.SdkGlobals

object DpInitCallbackOne : DPSdkConfig.InitListener {
    override fun onInitComplete(success: Boolean) {
        SdkGlobals.appViewModel.countLiveData.postValue(if (success) 1 else 0)
    }
}
