package app.util

import com.oblevel.sdk.news.ui.share.ShareWebsiteInfo
import com.oblevel.topic.data.model.StartupConfigResponse

/**
 * Turns one of the start-up config's share entries into what the share dialog sends.
 */
object ShareInfoHelper {

    fun createShareInfo(item: StartupConfigResponse.ShareConfigItem): ShareWebsiteInfo =
        ShareWebsiteInfo(item.title, item.content ?: "", item.url, item.image)
}
