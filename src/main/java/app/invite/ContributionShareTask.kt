/*
 * Shares the given website info as a WeChat mini program, then hides the activity's loading
 * dialog.
 */
package app.invite

import app.util.WeChatShare
import com.oblevel.sdk.news.ui.share.ShareWebsiteInfo
import com.oblevel.topic.ui.invite.ContributionActivity

/**
 * Coroutine for sharing URL in ContributionActivity
 */
class ContributionShareTask(
    private val activity: ContributionActivity,
    private val shareInfo: ShareWebsiteInfo,
) {
    suspend fun share() {
        WeChatShare.shareMiniProgram(
            shareInfo.title,
            shareInfo.description,
            shareInfo.url,
            shareInfo.imgUrl
        )
        // Runs only after shareMiniProgram returns, so if that call throws, the dialog stays
        // shown.
        activity.loadingDialog.hideLoading()
    }
}
