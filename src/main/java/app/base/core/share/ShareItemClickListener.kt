package app.base.core.share

import android.app.Activity
import android.app.Dialog
import com.oblevel.sdk.news.ui.share.ShareAdapter
import com.oblevel.sdk.news.ui.share.ShareUIBean
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.sdk.news.ui.share.ShareWebsiteInfo

/** A share target was tapped in the dialog: share the page there and close the dialog. */
class ShareItemClickListener(
    private val dialog: Dialog,
    private val info: ShareWebsiteInfo
) : ShareAdapter.OnItemClickListener {
    override fun onItemClick(item: ShareUIBean, position: Int) {
        (dialog.ownerActivity ?: dialog.context as? Activity)?.let {
            ShareUtils.shareToApp(item.type, it, info, null)
        }
        dialog.dismiss()
    }
}
