/*
 * Exposes observable state: the SDK config, integer init statuses for the Bytedance DSP, Bytedance
 * novel and KS integrations, and the current city, which is visible only within this module.
 */
package com.oblevel.sdk.news.utils

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.oblevel.sdk.news.ui.city.CityInfo

class SdkAppViewModel(application: Application) : AndroidViewModel(application) {
    val sdkConfigLiveData = MutableLiveData<SdkConfig>()
    val bytedanceDspInitStatus = MutableLiveData<Int>()
    val bytedanceNovelInitStatus = MutableLiveData<Int>()
    val ksInitStatus = MutableLiveData<Int>()
    internal val cityLiveData = MutableLiveData<CityInfo>()
}
