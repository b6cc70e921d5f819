/*
 * Shows a reward dialog with a gold amount and, when an ad slot is given and ads are not disabled,
 * loads one native ad into it after the dialog appears. show() loads the ad off the main thread,
 * then on the main thread either places an express ad in a plain frame or fills a self-rendered
 * layout with title, source logo and video or image. Both paths then go through showAd for
 * listeners and click registration. The loaded ad is kept in adResponse, which resumeAd resumes
 * and cancel destroys.
 */
package com.oblevel.topic.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fenvezo.polyunion.bean.AdSource
import com.fenvezo.polyunion.view.NativeAdsResponse
import com.fenvezo.polyunion.view.NativeSelfRenderAdContainer
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.util.dp
import app.init.Analytics
import app.bootstrap.AppContext as AppInstance
import com.bumptech.glide.Glide
import com.oblevel.topic.R
import app.init.AdLoader
import app.init.AdLoader.AdActionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both slotId and sceneId may be null; a null or blank slotId means no ad is requested at all.
 */
class RewardDialog constructor(
    private val activity: AppCompatActivity,
    themeResId: Int = R.style.Theme_All_NoTitle_Dialog,
    private val slotId: String?,
    private val sceneId: String?
) : Dialog(activity, themeResId), View.OnClickListener {

    private val goldImage: ImageView
    private val confirmButton: Button
    private val subTitleView: TextView
    private val goldText: TextView
    private val adContainer: FrameLayout
    private val selfAdContainer: NativeSelfRenderAdContainer
    private val adTitleView: TextView
    private val adImage: ImageView
    private val adVideoContainer: RelativeLayout
    private val adLogo: ImageView
    private val adFlagLayout: LinearLayout

    /**
     * Runs only for the confirm button, before the dialog cancels itself; the close button skips
     * it.
     */
    var confirmCallback: (() -> Unit)? = null
    /**
     * Set only on the main thread, when a loaded ad arrives while the dialog is still showing;
     * cleared whenever that ad is destroyed.
     */
    private var adResponse: NativeAdsResponse? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_reward)
        goldImage = findViewById(R.id.reward_gold)
        confirmButton = findViewById(R.id.button)
        confirmButton.setOnClickListener(this)
        subTitleView = findViewById(R.id.sub_title)
        goldText = findViewById(R.id.gold)
        adContainer = findViewById(R.id.container)
        selfAdContainer = findViewById(R.id.self_ad)
        adTitleView = findViewById(R.id.ad_title)
        adImage = findViewById(R.id.ad_image)
        adVideoContainer = findViewById(R.id.ad_video_container)
        adLogo = findViewById(R.id.ad_logo)
        adFlagLayout = findViewById(R.id.ad_flag_layout)
        // The close view is looked up with a safe call, so a layout without it still works; both
        // clicks are routed to onClick.
        findViewById<ImageView>(R.id.close)?.setOnClickListener(this)
    }

    /**
     * Forwards to the loaded ad, if any; does nothing before an ad arrives or after cancel.
     */
    fun resumeAd() {
        adResponse?.onResume()
    }


    fun setGoldText(gold: Int) {
        // The resource string is used as a format pattern, and gold fills its placeholder.
        goldText.text = activity.getString(R.string.sign_dialog_gold).format(gold)
    }

    override fun cancel() {
        super.cancel()
        // The ad is destroyed after the window is cancelled, and the field is cleared so a later
        // resumeAd or cancel does not reach the destroyed ad.
        adResponse?.onDestroy()
        adResponse = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button -> {
                confirmCallback?.invoke()
                cancel()
            }
            R.id.close -> cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both flags off, outside touches and the back key do not close the dialog, so
        // closing goes through the two buttons, which call cancel() and release the ad.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun show() {
        super.show()
        // Sizing is applied after super.show(), once the window exists, making the dialog full
        // width and as tall as its content.
        val attributes = window?.attributes
        if (attributes != null) {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = attributes
        }
        // An ad is requested only when a non-blank slot is given and the app-wide flag does not
        // disable ads.
        if (!slotId.isNullOrBlank() && !AppInstance.adDisabled) {
            // Loading runs on the IO dispatcher in the activity's lifecycle scope; only the first
            // returned ad is used, and a null or empty result leaves the dialog without an ad.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                AdLoader.loadAd(activity, slotId, sceneId)?.firstOrNull()?.let { ad ->
                    withContext(Dispatchers.Main) {
                        // The dialog may have closed while the ad was loading; the ad is then
                        // released instead of rendered.
                        if (!isShowing) {
                            ad.onDestroy()
                            return@withContext
                        }
                        adResponse = ad

                        // Express ads render their own view: the plain frame is shown and the
                        // self-render layout hidden, and their onClose hides the frame and
                        // destroys the ad.
                        if (ad.isExpressAd) {
                            adContainer.visibility = View.VISIBLE
                            selfAdContainer.visibility = View.GONE
                            showAd(adContainer, sceneId, ad) {
                                adContainer.visibility = View.GONE
                                adResponse?.onDestroy()
                                adResponse = null
                            }
                            return@withContext
                        }

                        selfAdContainer.visibility = View.VISIBLE
                        adContainer.visibility = View.GONE
                        adTitleView.text = ad.title
                        // source logo, picked by the position of the ad source in its enum
                        val logoId = when (ad.adSource?.ordinal) {
                            0 -> R.drawable.oblevel_news_ad_source_baidu
                            2 -> R.drawable.oblevel_news_ad_source_meituan
                            4 -> R.drawable.oblevel_news_ad_source_toutiao
                            5 -> R.drawable.oblevel_news_ad_source_tangyuan
                            else -> null
                        }
                        // Ordinals not listed above, and a null source, hide the whole logo row
                        // instead of showing it empty.
                        if (logoId != null) {
                            adFlagLayout.visibility = View.VISIBLE
                            Glide.with(adLogo)
                                .load(logoId)
                                .into(adLogo)
                        } else {
                            adFlagLayout.visibility = View.GONE
                        }
                        // Media type 2 takes the ad's videoView; any other value shows the first
                        // image URL instead.
                        if (ad.selfRenderAdMediaType == 2) {
                            adVideoContainer.visibility = View.VISIBLE
                            val view: View = ad.videoView
                            // The video view is moved only when it is not already in the
                            // container, because a view with a parent cannot be added again;
                            // running this twice keeps a single copy.
                            val parent = view.parent as ViewGroup?
                            if (parent != adVideoContainer) {
                                parent?.removeView(view)
                                // 视频
                                adVideoContainer.addView(
                                    view,
                                    RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                )
                            }
                        } else {
                            // An empty URL list hides the image view; otherwise the first URL
                            // loads with corners rounded by dp(6).
                            val imageUrl = if (ad.imageUrls.size > 0) ad.imageUrls[0] else null
                            if (imageUrl != null) {
                                adImage.visibility = View.VISIBLE
                                Glide.with(adImage)
                                    .load(imageUrl)
                                    .apply(
                                        RequestOptions().transform(
                                            RoundedCorners(dp(6))
                                        )
                                    )
                                    .into(adImage)
                            } else {
                                adImage.visibility = View.GONE
                            }
                        }
                        // No onClose is passed here, unlike the express path.
                        showAd(selfAdContainer, sceneId, ad)
                    }
                }
            }
        }
    }

    private fun showAd(
        container: ViewGroup,
        sceneId: String?,
        nativeAdsResponse: NativeAdsResponse,
        onClose: ((String) -> Unit)? = null
    ) {
        Analytics.logEvent("expressAdShow")
        // Only an ad that supplies an expressAdView gets a view added; without one, the container
        // keeps its contents and only the listener and click registration below apply.
        val expressAdView = nativeAdsResponse.expressAdView
        if (expressAdView != null) {
            // Detaching from any previous parent first avoids the exception addView throws for a
            // view that already has a parent.
            if (expressAdView.parent != null) {
                (expressAdView.parent as ViewGroup).removeView(expressAdView)
            }
            container.removeAllViews()
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Ads from this source get the horizontal margin dimension on all four sides; all
            // others get zero margins.
            if (nativeAdsResponse.adSource == AdSource.KUAISHOU) {
                val margin = container.resources
                    .getDimensionPixelSize(com.oblevel.sdk.news.R.dimen.oblevel_news_margin_horizontal)
                params.setMargins(margin, margin, margin, margin)
            } else {
                params.setMargins(0, 0, 0, 0)
            }
            container.addView(expressAdView, params)
        }
        // A null sceneId reaches the listener as an empty string, and onClose is handed along with
        // the ad.
        nativeAdsResponse.setNativeActionListener(AdActionListener(null, sceneId ?: "", null, nativeAdsResponse, onClose, null))
        // The container is registered for the ad's click handling, and the default dislike dialog
        // is attached to the activity.
        nativeAdsResponse.registerNativeClickableView(container, activity, container)
        nativeAdsResponse.setTTDefaultDislikeDialog(activity)
    }

}
