/*
 * Turns a list of BaseBean items into RecyclerView rows for a feed that mixes news items, native
 * ads of several bean classes, express ads and rows supplied by a CustomProvider. getItemViewType
 * packs each item's kind and display type into one int, onCreateViewHolder unpacks that int to
 * inflate a matching layout and holder, and onBindViewHolder dispatches on both the holder class
 * and the bean class to fill views, wire clicks and close buttons, and report the show to the
 * bean. The nested holders form a hierarchy in which the ad variants add the inner container, GM
 * base view and GMViewBinder that ad binding reads. The list and the OnItemListener are shared
 * state read at bind time, and click and close callbacks carry the position captured when the row
 * was bound.
 */
package com.oblevel.sdk.news.ui

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.fenvezo.polyunion.bean.AdSource
import com.fenvezo.polyunion.view.NativeAd
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.FenvezoAdBean
import com.oblevel.sdk.news.data.bean.FenvezoAdExpressBean
import com.oblevel.sdk.news.data.bean.BaiduCpuBean
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.BytedanceAdExpressBean
import com.oblevel.sdk.news.data.bean.CustomBaseBean
import com.oblevel.sdk.news.data.bean.GromoreAdBean
import com.oblevel.sdk.news.data.bean.GromoreAdExpressBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.provider.CustomProvider
import com.oblevel.sdk.news.utils.DisplaySpec
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.TimeUtil
import com.oblevel.sdk.news.view.popwindow.FitPopupUtil

import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder
import image.ImageLoader

@Keep
class SubNewsRecyclerViewAdapter(
    val mContext: Context,
    private val mFragment: Fragment,
    private var mList: List<BaseBean>,
    private val mCustomProvider: CustomProvider?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional receiver of item clicks and close events; every use goes through a safe call, so
     * with no listener the bean's own onClick and dislike handling still run but nothing outside
     * the adapter is told.
     */
    var mOnItemListener: OnItemListener? = null

    // The item kind is packed into the view type: -1073741824 custom, 0 news, 1073741824 ad
    override fun getItemViewType(position: Int): Int {
        val data = mList[position]
        // CustomBaseBean is tested first, so its own type becomes the display part. Every other
        // bean uses displayType, with kind 0 only for NewsBean and the ad kind for all remaining
        // beans, including ones that are not ads in the UI sense.
        return when (data) {
            is CustomBaseBean -> {
                DisplaySpec.makeDisplaySpec(data.type, -1073741824)
            }
            else -> {
                val v = if (data is NewsBean) {
                    0
                } else {
                    1073741824
                }
                DisplaySpec.makeDisplaySpec(data.displayType.value, v)
            }
        }
    }

    /**
     * Dispatches first on the holder class and then on the bean class. Holders are recycled
     * between positions, so each branch sets views both visible and gone instead of relying on
     * layout defaults. A bean that matches no branch for its holder leaves the holder showing what
     * it was last bound with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mList[position]
        if (holder is BaseViewHolder) {
            if (data is NewsBean) {
                holder.titleTextView.text = data.title
                when (holder) {
                    is ImageBaseViewHolder -> {
                        // Video rows use the corner-less placeholder and shadow, while the other
                        // image rows keep the rounded placeholder.
                        var defaultRes = R.drawable.oblevel_default_bg
                        if (holder is VideoViewHolder) {
                            // The duration label shows only for a non-ad item with a positive
                            // duration. For example, duration 0 hides the label even though its
                            // text is still written on the next line.
                            holder.time.isVisible = data.duration > 0 && !data.isAd
                            holder.time.text = TimeUtil.formatTimeS(data.duration)
                            holder.videoShadowView.setBackgroundResource(R.drawable.oblevel_video_shadow_no_corners)
                            defaultRes = R.drawable.oblevel_default_bg_no_corners
                        }

                        // BigViewHolder and VideoViewHolder are sibling subclasses of
                        // BigImageBaseViewHolder, so at most one of this block and the video block
                        // above runs for a given holder.
                        if (holder is BigViewHolder) {
                            holder.videoPlayView.isVisible = data.isVideo
                            holder.videoShadowView.isVisible = data.isVideo
                            holder.videoShadowView.setBackgroundResource(R.drawable.oblevel_video_shadow)
                        }

                        // With no images the main image view is gone. Otherwise the first image
                        // address is loaded unless SdkAppInstance.blockImages is set, and the
                        // trailing flag is true only for video holders.
                        if (data.images.isNotEmpty()) {
                            holder.imageView.isVisible = true
                            ImageLoader.loadImage(
                                mFragment,
                                if (SdkAppInstance.blockImages) "" else data.images[0],
                                defaultRes,
                                holder.imageView,
                                holder is VideoViewHolder
                            )
                        } else {
                            holder.imageView.isGone = true
                        }
                        // The timestamp is made visible again here because the ad branches hide it
                        // on the same recycled holders.
                        holder.timeView.isVisible = true
                        holder.timeView.text = TimeUtil.format(data.timestamp)
                    }
                    is SmallVideoViewHolder -> {
                        // SmallVideoViewHolder does not extend ImageBaseViewHolder, so its image
                        // is loaded here, with the trailing flag always true.
                        if (data.images.isNotEmpty()) {
                            holder.imageView.isVisible = true
                            ImageLoader.loadImage(
                                mFragment,
                                if (SdkAppInstance.blockImages) "" else data.images[0],
                                R.drawable.oblevel_default_bg,
                                holder.imageView,
                                true
                            )
                        } else {
                            holder.imageView.isGone = true
                        }

                        // The count is hidden when zero or below. The text is the formatted number
                        // followed by the oblevel_play_count string.
                        holder.playView.isVisible = data.playCount > 0
                        val playCount =
                            TimeUtil.formatNum(data.playCount.toString()) + mContext.resources.getString(
                                R.string.oblevel_play_count
                            )
                        holder.playView.text = playCount
                    }
                    else -> {}
                }
                // The label shows the news source, and the ad flag follows isAd, since news beans
                // can themselves be ads.
                holder.labelTextView.text = data.source
                holder.adFlagLayout.isVisible = data.isAd
                // The second and third images need at least three entries. With two images, for
                // example, only the first image is shown and the other two views are gone.
                if (holder is ThreeViewHolder) {
                    if (data.images.size >= 3) {
                        holder.imageView2.isVisible = true
                        holder.imageView3.isVisible = true
                        ImageLoader.loadImage(
                            mFragment,
                            if (SdkAppInstance.blockImages) "" else data.images[1],
                            R.drawable.oblevel_default_bg,
                            holder.imageView2
                        )
                        ImageLoader.loadImage(
                            mFragment,
                            if (SdkAppInstance.blockImages) "" else data.images[2],
                            R.drawable.oblevel_default_bg,
                            holder.imageView3
                        )
                    } else {
                        holder.imageView2.isGone = true
                        holder.imageView3.isGone = true
                    }
                } else if (holder is BigImageBaseViewHolder) {
                    // Other big-image holders hide the app-info group, which only the ad branches
                    // fill, so a recycled holder does not keep another row's app details.
                    holder.appGroup.isGone = true
                }

                if (data is NewsBean) {
                    // BaiduCpuBean rows choose between the bean's own interaction registration and
                    // a plain click handler.
                    if (data is BaiduCpuBean) {
                        val baiduData = data.original
                        val linkUrl = baiduData.contentClickUrl

                        // When the click type is 1, the item is an ad, or there is no content URL,
                        // the whole item and the ad flag layout are handed to
                        // registerViewForInteraction on the wrapped object together with a
                        // CpuAdInteractionListener. Otherwise the plain click handler below is
                        // used.
                        if (data.getClickType() == 1 || data.isAd || linkUrl.isNullOrBlank()) {
                            baiduData.registerViewForInteraction(
                                holder.itemView,
                                listOf<View>(holder.itemView),
                                listOf<View>(holder.adFlagLayout),
                                CpuAdInteractionListener(data)
                            )
                        } else {
                            // A click first records itself on the bean and then reports the
                            // position captured at bind time to the listener.
                            holder.itemView.setOnClickListener {
                                data.onClick()
                                mOnItemListener?.onNewsItemClick(data, position)
                            }
                        }
                    } else {
                        holder.itemView.setOnClickListener {
                            data.onClick()
                            mOnItemListener?.onNewsItemClick(data, position)
                        }
                    }
                }

                // Clicked titles are dimmed to half opacity; both branches set alpha so a recycled
                // holder never keeps the previous row's dimming.
                if (data.clicked) {
                    holder.titleTextView.alpha = 0.5f
                } else {
                    holder.titleTextView.alpha = 1f
                }
                // News rows never show an ad source logo, which the FenvezoAdBean branch may have
                // made visible on this holder.
                holder.adLogoImageView.isGone = true
                holder.closeView.setOnClickListener {
                    // The cast throws ClassCastException if the adapter was built with a
                    // non-Activity context. The popup lists the bean's dislike reasons, is
                    // anchored at the tapped close view, and commits through NewsDislikeListener
                    // with the adapter, bound position and bean.
                    FitPopupUtil(mContext as Activity, data.dislikeReasonList).apply {
                        commitListener = NewsDislikeListener(this@SubNewsRecyclerViewAdapter, position, data)
                        show(it)
                    }
                }

                // onShow runs on every bind, so a row scrolled away and back is reported again.
                data.onShow()
            } else if (data is FenvezoAdBean) {
                // The ad flag is shown here at once; its final visibility is set again from isAd
                // further down.
                holder.adFlagLayout.isVisible = true
                holder.titleTextView.text = data.title
                when (holder) {
                    is ImageBaseViewHolder -> {
                        if (data.images.isNotEmpty()) {
                            holder.imageView.isVisible = true
                            ImageLoader.loadImage(
                                mFragment, data.images[0],
                                R.drawable.oblevel_default_bg,
                                holder.imageView,
                                holder is VideoViewHolder
                            )
                        } else {
                            holder.imageView.isGone = true
                        }
                        holder.timeView.isGone = true
                        if (holder is BigImageBaseViewHolder) {
                            // The app-info group appears only when interactionType equals 2 and a
                            // privacy URL is present; otherwise it is hidden so recycled holders
                            // stay clean.
                            if (data.nativeAdsResponse.interactionType == 2 &&
                                !data.nativeAdsResponse.privacyUrl.isNullOrBlank()
                            ) {
                                if (data.images.isNotEmpty()) {
                                    // For this app-info layout the first image is requested again
                                    // with an extra trailing true argument.
                                    ImageLoader.loadImage(
                                        mFragment,
                                        data.images[0],
                                        R.drawable.oblevel_default_bg,
                                        holder.imageView,
                                        holder is VideoViewHolder, true
                                    )
                                }

                                holder.appGroup.isVisible = true
                                holder.appVersion.text = data.nativeAdsResponse.appVersion
                                holder.appPermissions.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                                holder.appPrivacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                                holder.appPermissions.setOnClickListener {
                                    // Tapping permissions opens permissionInfoUrl when it is set,
                                    // and otherwise falls back to CSJPermissionSkip with the
                                    // permissions map.
                                    if (data.nativeAdsResponse.permissionInfoUrl.isNullOrBlank()) {
                                        NativeAd.CSJPermissionSkip(mContext, data.nativeAdsResponse.permissionsMap)
                                    } else {
                                        NativeAd.UrlSkip(mContext, data.nativeAdsResponse.permissionInfoUrl)
                                    }
                                }
                                holder.appPrivacy.setOnClickListener {
                                    NativeAd.UrlSkip(mContext, data.nativeAdsResponse.privacyUrl)
                                }
                                holder.appDeveloperName.text = data.nativeAdsResponse.developerName
                            } else {
                                holder.appGroup.isGone = true
                            }
                        }
                    }
                    else -> {}
                }

                // Ad video rows never show a duration, which a news bind may have left visible.
                if (holder is VideoViewHolder) {
                    holder.time.isGone = true
                }
                // A non-blank download app name takes the label's place; otherwise the bean's own
                // label is shown.
                if (data.nativeAdsResponse.downloadAppName.isNullOrBlank()) {
                    holder.labelTextView.text = data.label
                } else {
                    holder.labelTextView.text = data.nativeAdsResponse.downloadAppName
                }

                holder.adFlagLayout.isVisible = data.isAd
                // Each known AdSource maps to a bundled logo. Any other source yields null, and
                // the logo view is hidden.
                val logoRes = when (data.nativeAdsResponse.adSource) {
                    AdSource.GDT -> {
                        R.mipmap.oblevel_ad_gdt_logo
                    }
                    AdSource.TOUTIAO -> {
                        R.mipmap.oblevel_ad_bytedance_logo
                    }
                    AdSource.FENVEZO -> {
                        R.mipmap.oblevel_ad_fenvezo_logo
                    }
                    AdSource.KUAISHOU -> {
                        R.mipmap.oblevel_ad_ks_logo
                    }
                    else -> null
                }
                if (logoRes != null) {
                    holder.adLogoImageView.isVisible = true
                    ImageLoader.loadLogo(
                        mFragment,
                        logoRes,
                        R.drawable.oblevel_default_bg,
                        holder.adLogoImageView,
                        true
                    )
                } else {
                    holder.adLogoImageView.isGone = true
                }

                // The two multi-view layouts need extra work: three-image rows fill the second and
                // third images, and self-rendered video rows host the ad's video view.
                when (holder) {
                    is ThreeViewHolder -> {
                        if (data.images.size >= 3) {
                            holder.imageView2.isVisible = true
                            holder.imageView3.isVisible = true
                            ImageLoader.loadImage(
                                mFragment,
                                data.images[1],
                                R.drawable.oblevel_default_bg,
                                holder.imageView2
                            )
                            ImageLoader.loadImage(
                                mFragment,
                                data.images[2],
                                R.drawable.oblevel_default_bg,
                                holder.imageView3
                            )
                        } else {
                            holder.imageView2.isGone = true
                            holder.imageView3.isGone = true
                        }
                    }
                    is SelfRenderVideoAdViewHolder -> {
                        // This bean's video goes into video_container, so the GM container, which
                        // the GromoreAdBean branch uses, is hidden.
                        holder.videoContainer.isVisible = true
                        holder.gmVideoContainer.isGone = true
                        val videoView = data.nativeAdsResponse.videoView
                        // An Android view can have only one parent, and addView on a view that is
                        // still attached throws IllegalStateException, so the video view is
                        // detached from its old container first. When it already sits in this
                        // holder's container, as on a rebind of the same holder, nothing is moved.
                        val videoParent: ViewGroup? = videoView.parent as ViewGroup?
                        if (videoParent != holder.videoContainer) {
                            videoParent?.removeView(videoView)
                            val params = RelativeLayout.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.MATCH_PARENT
                            )
                            holder.videoContainer.addView(videoView, params)
                        }
                    }
                }

                // Closing goes through FenvezoDislikeListener with the position captured at bind
                // time.
                holder.closeView.setOnClickListener {
                    // The same Activity cast as the news close button applies;
                    // FenvezoDislikeListener receives only the adapter and the bound position.
                    FitPopupUtil(mContext as Activity, data.dislikeReasonList).apply {
                        commitListener = FenvezoDislikeListener(this@SubNewsRecyclerViewAdapter, position)
                        show(it)
                    }
                }

                // R.id.base must be a ViewGroup in every layout that can hold an FenvezoAdBean, or
                // this cast throws.
                data.onShow(mContext, holder.baseView as ViewGroup)
            } else if (data is GromoreAdBean) {
                // GromoreAdBean rows never show the ad flag layout.
                holder.adFlagLayout.isGone = true
                // The click views start with the inner container, title and label, then gain the
                // main image for image holders and the second and third images for three-image
                // rows with at least three images. The list is handed to onShow. innerContainer is
                // lateinit and is assigned only in ad holders, so reading it on a news holder
                // throws. getItemViewType prevents this by giving every non-NewsBean bean the ad
                // kind.
                val clickViews: MutableList<View> = ArrayList()
                clickViews.add(holder.innerContainer)
                clickViews.add(holder.titleTextView)
                clickViews.add(holder.labelTextView)
                holder.titleTextView.text = data.title
                holder.labelTextView.text = data.label
                val ad = data.gmNativeAd
                when (holder) {
                    is ImageBaseViewHolder -> {
                        if (data.images.isNotEmpty()) {
                            holder.imageView.isVisible = true
                            ImageLoader.loadImage(
                                mFragment,
                                data.images[0],
                                R.drawable.oblevel_default_bg,
                                holder.imageView,
                                holder is VideoViewHolder
                            )
                        } else {
                            holder.imageView.isGone = true
                        }
                        holder.timeView.isGone = true
                        clickViews.add(holder.imageView)
                        if (holder is BigImageBaseViewHolder) {
                            val appInfo = ad.nativeAdAppInfo
                            // App details are shown only when interactionType equals 4 and app
                            // info is present. In that case the label switches to the app name and
                            // the first image is requested again with the extra true argument.
                            if (ad.interactionType == 4 && appInfo != null) {
                                holder.labelTextView.text = appInfo.appName
                                if (data.images.isNotEmpty()) {
                                    ImageLoader.loadImage(
                                        mFragment,
                                        data.images[0],
                                        R.drawable.oblevel_default_bg,
                                        holder.imageView,
                                        holder is VideoViewHolder, true
                                    )
                                }

                                holder.appGroup.isVisible = true
                                holder.appVersion.text = appInfo.versionName
                                holder.appPermissions.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                                holder.appPrivacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                                holder.appPermissions.setOnClickListener {
                                    // As in the FenvezoAdBean branch, a blank permissions URL
                                    // falls back to CSJPermissionSkip with the permissions map.
                                    if (appInfo.permissionsUrl.isNullOrBlank()) {
                                        NativeAd.CSJPermissionSkip(mContext, appInfo.permissionsMap)
                                    } else {
                                        NativeAd.UrlSkip(mContext, appInfo.permissionsUrl)
                                    }
                                }
                                holder.appPrivacy.setOnClickListener {
                                    NativeAd.UrlSkip(mContext, appInfo.privacyAgreement)
                                }
                                holder.appDeveloperName.text = appInfo.authorName
                            } else {
                                holder.appGroup.isGone = true
                            }
                        }
                    }
                    else -> {}
                }

                // Video rows hide the duration label here too.
                if (holder is VideoViewHolder) {
                    holder.time.isGone = true
                }

                if (holder is ThreeViewHolder) {
                    if (data.images.size >= 3) {
                        holder.imageView2.isVisible = true
                        holder.imageView3.isVisible = true
                        ImageLoader.loadImage(
                            mFragment,
                            data.images[1],
                            R.drawable.oblevel_default_bg,
                            holder.imageView2
                        )
                        ImageLoader.loadImage(
                            mFragment,
                            data.images[2],
                            R.drawable.oblevel_default_bg,
                            holder.imageView3
                        )
                        clickViews.add(holder.imageView2)
                        clickViews.add(holder.imageView3)
                    } else {
                        holder.imageView2.isGone = true
                        holder.imageView3.isGone = true
                    }
                } else if (holder is SelfRenderVideoAdViewHolder) {
                    // This bean's video goes into gm_video_container, the id given to the holder's
                    // GMViewBinder. The FenvezoAdBean branch does the opposite, so both visibilities
                    // must be set.
                    holder.videoContainer.isGone = true
                    holder.gmVideoContainer.isVisible = true
                }

                // The close popup follows the same pattern, committing through
                // GromoreDislikeListener with the bound position.
                holder.closeView.setOnClickListener {
                    FitPopupUtil(mContext as Activity, data.dislikeReasonList).apply {
                        commitListener = GromoreDislikeListener(this@SubNewsRecyclerViewAdapter, position)
                        show(it)
                    }
                }

                // onShow needs an Activity and a ViewGroup base, and both casts throw if these are
                // not met. It receives the collected click views, a null argument and the holder's
                // GMViewBinder, whose ids tell it where to render.
                data.onShow(mContext as Activity, holder.gmBaseView as ViewGroup, clickViews, null, holder.gmViewBinder)
            }

        } else if (holder is ExpressNativeAdViewHolder) {
            // Each express bean renders itself into the container. Its close callback reports
            // onClose with the bound position and then passes the callback argument to onDislike.
            // Only the GromoreAdExpressBean branch requires an Activity context.
            if (data is FenvezoAdExpressBean) {
                data.onShow(mContext, holder.containerView) {
                    mOnItemListener?.onClose(position)
                    data.onDislike(it)
                }
            } else if (data is BytedanceAdExpressBean) {
                data.onShow(holder.containerView) {
                    mOnItemListener?.onClose(position)
                    data.onDislike(it)
                }
            } else if (data is GromoreAdExpressBean) {
                data.onShow(mContext as Activity, holder.containerView) {
                    mOnItemListener?.onClose(position)
                    data.onDislike(it)
                }
            }
        } else if (holder is BaseCustomViewHolder) {
            // Custom holders bind themselves and receive the listener directly. A
            // DefaultViewHolder matches no branch and is never bound.
            holder.bindBaseView(data, position, mOnItemListener)
        }
    }

    /**
     * Unpacks the view type from getItemViewType into a kind and a display value and inflates the
     * matching layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The branch values match the kinds passed to makeDisplaySpec in getItemViewType, so 0
        // selects news layouts, 1073741824 selects ad layouts, and anything else is treated as
        // custom.
        return when (DisplaySpec.getType(viewType)) {
            0 -> {
                return when (DisplaySpec.getDisplay(viewType)) {
                    BaseBean.DisplayType.SMALL.value -> {
                        // Inflating with attachToRoot false gives the view its layout params from
                        // the parent while leaving RecyclerView to attach it.
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_small, parent, false)
                        SmallViewHolder(view)
                    }

                    BaseBean.DisplayType.BIG.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_big, parent, false)
                        BigViewHolder(view)
                    }

                    BaseBean.DisplayType.THREE.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_three, parent, false)
                        ThreeViewHolder(view)
                    }

                    BaseBean.DisplayType.VIDEO.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_video, parent, false)
                        VideoViewHolder(view)
                    }

                    BaseBean.DisplayType.SMALL_VIDEO.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_small_video, parent, false)
                        SmallVideoViewHolder(view)
                    }

                    else -> {
                        // An unknown news display value gets the fallback layout with only the
                        // base views.
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_no, parent, false)
                        NoViewHolder(view)
                    }
                }
            }

            1073741824 -> {
                return when (DisplaySpec.getDisplay(viewType)) {
                    BaseBean.DisplayType.SMALL.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_small_ad, parent, false)
                        SmallViewAdHolder(view)
                    }

                    BaseBean.DisplayType.BIG.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_big_ad, parent, false)
                        BigViewAdHolder(view)
                    }

                    BaseBean.DisplayType.THREE.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_three_ad, parent, false)
                        ThreeViewAdHolder(view)
                    }

                    BaseBean.DisplayType.VIDEO.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_video_ad, parent, false)
                        VideoViewAdHolder(view)
                    }

                    // The two self-rendered video layouts share one holder class, so both must
                    // contain video_container, gm_video_container, inner_container, gm_base and
                    // the base ids.
                    BaseBean.DisplayType.SELF_RENDER_VIDEO_AD.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_selfrender_video_ad, parent, false)
                        SelfRenderVideoAdViewHolder(view)
                    }

                    BaseBean.DisplayType.VIDEO_SELF_RENDER_VIDEO_AD.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_video_selfrender_video_ad, parent, false)
                        SelfRenderVideoAdViewHolder(view)
                    }

                    BaseBean.DisplayType.SMALL_VIDEO.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_small_video_ad, parent, false)
                        SmallVideoAdViewHolder(view)
                    }

                    // Express holders exist only under the ad kind. A news-kind item with the
                    // express display value falls through to NoViewHolder.
                    BaseBean.DisplayType.EXPRESS_NATIVE_AD.value -> {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_ad_item_express, parent, false)
                        ExpressNativeAdViewHolder(view)
                    }

                    else -> {
                        // An unknown ad display value gets the fallback ad layout, whose holder
                        // still supplies the GM fields.
                        val view = LayoutInflater.from(mContext).inflate(R.layout.oblevel_sdk_news_item_no_ad, parent, false)
                        NoAdViewHolder(view)
                    }
                }
            }

            else -> {
                // The custom display value goes to the provider. A null provider or a null result
                // yields an empty View inside DefaultViewHolder, which onBindViewHolder ignores.
                mCustomProvider?.getCustomViewHolder(mContext, parent, DisplaySpec.getDisplay(viewType)) ?: DefaultViewHolder(View(mContext))
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Each lookup is assigned to a non-null property, so a layout missing one of these six ids
     * throws NullPointerException when the holder is built. Every layout used with a
     * BaseViewHolder subclass therefore needs all six.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView: TextView = itemView.findViewById(R.id.title)
        var labelTextView: TextView = itemView.findViewById(R.id.label)
        var adFlagLayout: LinearLayout = itemView.findViewById(R.id.ad_flag_layout)
        var adLogoImageView: ImageView = itemView.findViewById(R.id.ad_logo)
        var closeView: View = itemView.findViewById(R.id.close_item)
        var baseView: View = itemView.findViewById(R.id.base)

        /**
         * These are left unset here; only the ad holders override them with real views, and
         * reading them on a news holder throws UninitializedPropertyAccessException.
         */
        open lateinit var innerContainer: View
        open lateinit var gmViewBinder: GMViewBinder
        open lateinit var gmBaseView: View
    }

    /**
     * Adds the main image and the timestamp shared by the small, big, three-image and video
     * layouts.
     */
    open class ImageBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.image)
        var timeView: TextView = itemView.findViewById(R.id.time_item)
    }

    /**
     * Fallback news holder with only the base views, so a news bind sets just the shared title,
     * label, flag and close fields.
     */
    open class NoViewHolder(itemView: View) : BaseViewHolder(itemView) {
    }

    class NoAdViewHolder(itemView: View) : NoViewHolder(itemView) {
        override var innerContainer: View = itemView.findViewById(R.id.inner_container)
        override var gmBaseView: View = itemView.findViewById(R.id.gm_base)
        /**
         * This binder names the small ad layout but sets no view ids.
         */
        override var gmViewBinder: GMViewBinder = GMViewBinder.Builder(R.layout.oblevel_sdk_news_item_small_ad).build()
    }


    open class SmallViewHolder(itemView: View) : ImageBaseViewHolder(itemView) {
    }

    class SmallViewAdHolder(itemView: View) : SmallViewHolder(itemView) {
        override var innerContainer: View = itemView.findViewById(R.id.inner_container)
        override var gmBaseView: View = itemView.findViewById(R.id.gm_base)
        override var gmViewBinder: GMViewBinder = GMViewBinder
            .Builder(R.layout.oblevel_sdk_news_item_small_ad)
            .titleId(R.id.title)
            .imageId(R.id.image)
            .build()
    }

    /**
     * Holds the app version, permissions, privacy and developer views, which are toggled together
     * through the constraint Group.
     */
    open class BigImageBaseViewHolder(itemView: View) : ImageBaseViewHolder(itemView) {
        var appGroup: Group = itemView.findViewById(R.id.app_group)
        var appVersion: TextView = itemView.findViewById(R.id.app_version)
        var appPermissions: TextView = itemView.findViewById(R.id.app_permissions)
        var appPrivacy: TextView = itemView.findViewById(R.id.app_privacy)
        var appDeveloperName: TextView = itemView.findViewById(R.id.app_developer_name)
    }

    /**
     * Adds the play icon and shadow, which news binding shows only for video items.
     */
    open class BigViewHolder(itemView: View) : BigImageBaseViewHolder(itemView) {
        var videoShadowView: ImageView = itemView.findViewById(R.id.video_shadow)
        var videoPlayView: ImageView = itemView.findViewById(R.id.video_play_icon)
    }

    class BigViewAdHolder(itemView: View) : BigViewHolder(itemView) {
        override var innerContainer: View = itemView.findViewById(R.id.inner_container)
        override var gmBaseView: View = itemView.findViewById(R.id.gm_base)
        override var gmViewBinder: GMViewBinder = GMViewBinder
            .Builder(R.layout.oblevel_sdk_news_item_big_ad)
            .titleId(R.id.title)
            .imageId(R.id.image)
            .build()
    }


    /**
     * The three-image holder adds the second and third image views, which are filled only when a
     * bean has at least three images.
     */
    open class ThreeViewHolder(itemView: View) : ImageBaseViewHolder(itemView) {
        var imageView2: ImageView = itemView.findViewById(R.id.image2)
        var imageView3: ImageView = itemView.findViewById(R.id.image3)
    }

    class ThreeViewAdHolder(itemView: View) : ThreeViewHolder(itemView) {
        override var innerContainer: View = itemView.findViewById(R.id.inner_container)
        override var gmBaseView: View = itemView.findViewById(R.id.gm_base)
        override var gmViewBinder: GMViewBinder = GMViewBinder
            .Builder(R.layout.oblevel_sdk_news_item_three_ad)
            .titleId(R.id.title)
            .imageViewId(R.id.image)
            .image2Id(R.id.image2)
            .image3Id(R.id.image3)
            .build()
    }

    /**
     * Extends BaseViewHolder rather than ImageBaseViewHolder, so every image branch skips it. It
     * holds two video containers: video_container for FenvezoAdBean and gm_video_container, which
     * its binder names for GromoreAdBean.
     */
    class SelfRenderVideoAdViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var videoContainer: RelativeLayout = itemView.findViewById(R.id.video_container)
        var gmVideoContainer: FrameLayout = itemView.findViewById(R.id.gm_video_container)
        override var innerContainer: View = itemView.findViewById(R.id.inner_container)
        override var gmBaseView: View = itemView.findViewById(R.id.gm_base)
        override var gmViewBinder: GMViewBinder = GMViewBinder
            .Builder(R.layout.oblevel_sdk_news_item_big_ad)
            .titleId(R.id.title)
            .videoContainerId(R.id.gm_video_container)
            .build()
    }

    /**
     * Adds the duration label and a corner-less shadow; it extends BigImageBaseViewHolder but not
     * BigViewHolder.
     */
    open class VideoViewHolder(itemView: View) : BigImageBaseViewHolder(itemView) {
        var time: TextView = itemView.findViewById(R.id.play_time)
        var videoShadowView: ImageView = itemView.findViewById(R.id.video_shadow)
    }

    class VideoViewAdHolder(itemView: View) : VideoViewHolder(itemView) {
        override var innerContainer: View = itemView.findViewById(R.id.inner_container)
        override var gmBaseView: View = itemView.findViewById(R.id.gm_base)
        override var gmViewBinder: GMViewBinder = GMViewBinder
            .Builder(R.layout.oblevel_sdk_news_item_video_ad)
            .titleId(R.id.title)
            .imageId(R.id.image)
            .build()
    }

    /**
     * Shows a cover image and a play count instead of a title image and timestamp.
     */
    open class SmallVideoViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.image)
        var playView: TextView = itemView.findViewById(R.id.oblevel_play_count)
    }

    class SmallVideoAdViewHolder(itemView: View) : SmallVideoViewHolder(itemView) {
        override var innerContainer: View = itemView.findViewById(R.id.inner_container)
        override var gmBaseView: View = itemView.findViewById(R.id.gm_base)
        override var gmViewBinder: GMViewBinder = GMViewBinder
            .Builder(R.layout.oblevel_sdk_news_item_small_video_ad)
            .titleId(R.id.title)
            .imageId(R.id.image)
            .build()
    }

    /**
     * Express holder with only a container, not a BaseViewHolder, so binding hands the container
     * straight to the bean.
     */
    class ExpressNativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var containerView: FrameLayout = itemView.findViewById(R.id.container)
    }

    /**
     * Placeholder for custom rows that the provider cannot supply; no bind branch touches it.
     */
    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Swaps the list without notifying RecyclerView, so the caller must call a notify method
     * afterwards or positions and counts will not match what is shown.
     */
    fun setData(list: List<BaseBean>) {
        mList = list
    }

    fun setOnItemListener(listener: OnItemListener) {
        mOnItemListener = listener
    }

    /**
     * onClose is called from the express ad close callbacks with the bound position, and
     * onNewsItemClick is called after a news item records its own click.
     */
    interface OnItemListener {
        fun onClose(position: Int)
        fun onNewsItemClick(newsBean: NewsBean, position: Int)
    }

    companion object {
        private const val KEY_TYPE = "key_type"

        private const val TYPE_CHANGE_TEXT_ZOOM = 1

    }
}
