/*
 * Loads the startup config by trying a remote fetch capped at 1.5 seconds, then the cached copy in
 * configPrefs, then the bundled startup_config.json asset. A successful fetch also refreshes that
 * cache. The chosen config then sets review mode, the default start ad slot, hot words, invite
 * binding and AppContext.startupData.
 */
package app.bootstrap

import androidx.lifecycle.MutableLiveData
import app.data.repository.FetchStartupConfig
import app.data.result.Result2
import app.init.ChannelResolver
import app.util.ApiCallHelper
import app.util.RomBrandLists
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.topic.data.model.StartupConfigResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.withTimeoutOrNull

suspend fun loadStartupConfig(viewModel: TopicHomeViewModel) {
    // A timeout yields null, which is not Success, so the code falls through to the cached and
    // bundled copies.
    val startupRequest = withTimeoutOrNull(1500L) {
        ApiCallHelper.safeCall(FetchStartupConfig(viewModel.dataSourceLazy.value), "获取启动配置失败")
    }
    var startupConfig: StartupConfigResponse?
    var remote = false
    if (startupRequest is Result2.Success) {
        startupConfig = startupRequest.data

        AppContext.configPrefs.edit()
                .putString("startup_config_v2", AppContext.gson.toJson(startupConfig))
                .apply()

        remote = true
    } else {
        // Fall back to the cached config, then to the bundled asset.
        val loginConfig = AppContext.configPrefs.getString("startup_config_v2", "")

        // Gson returns null rather than throwing on an empty cached string, so a missing cache
        // also reaches the asset fallback.
        startupConfig = try {
            AppContext.gson.fromJson(loginConfig, StartupConfigResponse::class.java)
        } catch (ignore: Exception) {
            null
        }

        if (startupConfig == null) {
            val context = AppContext.appContext
            val builder = StringBuilder()

            try {
                BufferedReader(InputStreamReader(context.assets.open("startup_config.json"))).use { reader ->
                    var s: String?

                    while (reader.readLine().also { s = it } != null) {
                        builder.append(s)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val json = builder.toString()

            try {
                startupConfig = AppContext.gson.fromJson(json, StartupConfigResponse::class.java)
            } catch (ignore: Exception) {
            }
        }
    }

    // Only configs that did not come from the server, on channels outside extendedRomBrands, get
    // their start ad slot overwritten.
    if (!remote && !RomBrandLists.extendedRomBrands.contains(ChannelResolver.getChannel(AppContext.appContext))) {
        startupConfig?.adverList?.startAdver?.slot = "YOUR_AD_SLOT_ID"
    }

    val review = startupConfig?.isReview ?: true

    // A missing config counts as review, so review mode can only be cleared here and never set. It
    // stays on only if checkReviewChannel set it and the config also says review; for example, a
    // channel flag of true with a config value of false gives false.
    AppContext.isReview = AppContext.isReview && review
    OblevelNewsSdk.setIsReview(AppContext.isReview)
    viewModel.startupConfig.postValue(startupConfig)
    viewModel.bindInvite = startupConfig?.bindInvite

    if (startupConfig != null) {
        // Hot words are posted only from a fresh remote config, and only when the list is
        // non-empty.
        if (remote) {
            val hotWords = startupConfig.hotWordList

            if (!hotWords.isNullOrEmpty()) {
                (AppContext.appViewModel.hotWords as MutableLiveData<Any?>).postValue(hotWords)
            }
        }

        AppContext.startupData = AppConfig(startupConfig.dialogTime, startupConfig.searchUrl, startupConfig.share)
    }
}
