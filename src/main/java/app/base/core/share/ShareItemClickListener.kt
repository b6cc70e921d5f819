package app.base.core.share

import app.bootstrap.AppContext
import com.oblevel.sdk.news.ui.share.ShareAdapter
import com.oblevel.sdk.news.ui.share.ShareUIBean
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.sdk.news.ui.share.ShareWebsiteInfo
import com.oblevel.topic.view.OblevelShareDialog

/**
 * A share target was tapped in the dialog: share the page there, tell the dialog's onLoginResult
 * whether a user is logged in, and close the dialog.
 */
class ShareItemClickListener(
    private val dialog: OblevelShareDialog,
    private val info: ShareWebsiteInfo
) : ShareAdapter.OnItemClickListener {
    override fun onItemClick(item: ShareUIBean, position: Int) {
        dialog.ownerActivity?.let {
            ShareUtils.shareToApp(item.type, it, info, null)
        }
        dialog.onLoginResult?.invoke(AppContext.appViewModel.loggedInUser.value?.token != null)
        dialog.dismiss()
    }
}
