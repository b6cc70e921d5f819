/*
 * Bottom-sheet dialog that offers share targets in a four-column grid. Each public show overload
 * converts its input and ends in show(ShareWebsiteInfo) or show(ShareImageInfo). Those two build
 * the grid for that payload and then display the dialog. Tapping a target checks that the matching
 * app is present. If it is missing, a toast appears and the dialog stays open; otherwise the
 * payload goes to ShareUtils.shareToApp and the dialog closes. The targets offered depend on which
 * app ids are set in SdkAppInstance.shareConfig.
 */
package com.oblevel.sdk.news.ui.share

import android.app.Activity
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import com.oblevel.sdk.news.utils.SdkAppInstance

@Keep
class ShareDialog @JvmOverloads constructor(
    activity: Activity,
    theme: Int = R.style.ShareDialog
) : BottomSheetDialog(activity, theme) {

    /**
     * Passed to ShareUtils.shareToApp, which takes the Activity rather than the dialog's context.
     */
    private var mActivity: Activity = activity

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout must be set before initListener, which looks up the cancel button inside it.
        setContentView(R.layout.oblevel_share_dialog)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        initListener()
    }

    /**
     * 获取分享应用列表
     * QQ 和 WX 如果没有配置 APPID，则不显示 QQ、QQ空间、微信、朋友圈
     */
    private fun getShareApps(): List<ShareUIBean> {
        // Each entry is inserted at index 0. With both ids set, the order becomes [QQ, QZONE] and
        // then [WX, WX_CIRCLE, QQ, QZONE]. With neither set, the list is empty and the grid shows
        // nothing.
        val apps = mutableListOf<ShareUIBean>()

        val qqAppId = SdkAppInstance.shareConfig?.qqAppId
        if (!qqAppId.isNullOrBlank()) {
            apps.add(0, ShareUIBean(ShareType.QZONE, R.string.oblevel_share_qzone, R.mipmap.oblevel_share_qzone))
            apps.add(0, ShareUIBean(ShareType.QQ, R.string.oblevel_share_qq, R.mipmap.oblevel_share_qq))
        }

        val wxAppId = SdkAppInstance.shareConfig?.wxAppId
        if (!wxAppId.isNullOrBlank()) {
            apps.add(0, ShareUIBean(ShareType.WX_CIRCLE, R.string.oblevel_share_wx_circle, R.mipmap.oblevel_share_wx_circle))
            apps.add(0, ShareUIBean(ShareType.WX, R.string.oblevel_share_wx, R.mipmap.oblevel_share_wx))
        }

        return apps
    }

    /**
     * 初始化分享应用列表
     */
    private fun initShareApp(
        shareWebsiteInfo: ShareWebsiteInfo?,
        shareImageInfo: ShareImageInfo?
    ) {
        val recyclerView = findViewById<RecyclerView>(R.id.share_app)!!
        // Every show call sets a fresh layout manager and adapter, so reopening the dialog
        // rebuilds the grid with the new payload.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        val apps = getShareApps()
        val adapter = ShareAdapter(context, apps)
        recyclerView.adapter = adapter

        adapter.onItemClickListener = object : ShareAdapter.OnItemClickListener {
            override fun onItemClick(item: ShareUIBean, position: Int) {
                when (item.type) {
                    ShareType.QQ -> {
                        if (!ShareUtils.isSupportShareToQQ(context)) {
                            Toast.makeText(context, R.string.oblevel_qq_not_installed, Toast.LENGTH_SHORT).show()
                            // Returning here leaves onItemClick before dismiss, so the dialog
                            // stays open after the toast.
                            return
                        }
                        ShareUtils.shareToApp(item.type, mActivity, shareWebsiteInfo, shareImageInfo)
                    }
                    ShareType.QZONE -> {
                        if (!ShareUtils.isSupportPushToQZone(context)) {
                            Toast.makeText(context, R.string.oblevel_qq_not_installed, Toast.LENGTH_SHORT).show()
                            return
                        }
                        ShareUtils.shareToApp(item.type, mActivity, shareWebsiteInfo, shareImageInfo)
                    }
                    ShareType.WX, ShareType.WX_CIRCLE -> {
                        if (!ShareUtils.isWxInstalled()) {
                            Toast.makeText(context, R.string.oblevel_wx_not_installed, Toast.LENGTH_SHORT).show()
                            return
                        }
                        ShareUtils.shareToApp(item.type, mActivity, shareWebsiteInfo, shareImageInfo)
                    }
                    else -> {}
                }
                // Reached after a share attempt, and also for any other type, which only closes
                // the dialog.
                dismiss()
            }
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListener() {
        findViewById<TextView>(R.id.share_cancel)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 展示分享弹框
     */
    @Keep
    fun show(newsBean: NewsBean?) {
        // A null bean returns without showing anything; the same holds for the other nullable
        // overloads.
        if (newsBean == null) return
        show(newsBean.toSimpleNewsBean())
    }

    /**
     * 展示分享弹框
     */
    @Keep
    fun show(simpleNewsBean: SimpleNewsBean?) {
        if (simpleNewsBean == null) return
        show(ShareUtils.convertNewsBeanToShareWebsiteInfo(simpleNewsBean))
    }

    /**
     * 展示分享弹框: the link alone, as a website share titled by the link
     */
    @Keep
    fun show(url: String?) {
        if (url == null) return
        show(ShareWebsiteInfo(url, "", url, null))
    }

    /**
     * 展示分享弹框
     */
    @Keep
    fun show(shareImageInfo: ShareImageInfo) {
        initShareApp(null, shareImageInfo)
        show()
    }

    /**
     * 展示分享弹框
     */
    @Keep
    fun show(shareWebsiteInfo: ShareWebsiteInfo) {
        initShareApp(shareWebsiteInfo, null)
        show()
    }
}
