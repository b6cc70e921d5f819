/*
 * Shows one news or video item in a WebViewFragment, with a toolbar for back, share, favorite and
 * text-to-speech, plus a floating progress button. onCreate takes the item from the intent extras
 * and, only when the item has a detail URL, binds the views, installs the fragment with its
 * clients, and asks ReadViewModel for favorite and share state; updates to that state come back
 * through ReadStateObserver. Page JavaScript reports back through JsBridge: play, pause and ended
 * messages start or stop a 200 ms timer that advances the floating button, and a content message
 * supplies the text to speak. Speech uses one synthesizer and two pause flags, so that a pause
 * made by the user is not undone by onPause and onResume.
 */
package com.oblevel.topic.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppContext as AppInstance
import com.oblevel.topic.data.bean.BookmarkEntity
import app.base.core.share.ShareItemClickListener
import app.base.core.ui.read.AddFavoriteBlock
import app.base.core.ui.read.FloatFinishHandler
import app.base.core.ui.read.NavigationChangeListener
import app.base.core.ui.read.PostLayoutTask
import app.base.core.ui.read.ReadHintCountDownTimer
import app.base.core.ui.read.ReadStateObserver
import app.base.core.ui.read.ReadViewModel
import app.base.core.ui.read.ReadWebChromeClient
import app.base.core.ui.read.ReadWebViewClient
import app.base.core.ui.read.RemoveFavoriteBlock
import app.util.AnalyticsReporter
import app.shared.core.util.completeTask
import app.util.CommonUtils
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.tencent.tauth.Tencent
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.provider.WebViewScrollListener
import com.oblevel.sdk.news.ui.WebViewFragment
import com.oblevel.sdk.news.ui.share.ShareAdapter
import com.oblevel.sdk.news.ui.share.ShareType
import com.oblevel.sdk.news.ui.share.ShareUIBean
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.sdk.news.ui.share.ShareWebsiteInfo
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.StatusBarUtil
import com.oblevel.topic.R
import com.oblevel.topic.view.ReadLoginDialog
import com.oblevel.topic.view.OblevelShareDialog
import com.oblevel.topic.view.floatview.FloatingButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class YLWebViewActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Created on the first getViewModel call and scoped to this activity, so the same
     * ReadViewModel outlives a configuration change.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(ReadViewModel::class.java) }
    lateinit var webViewFragment: WebViewFragment
    /**
     * Record the star click removes when isFavorited is true; if it is null, the removal silently
     * does nothing.
     */
    var favoriteEntity: BookmarkEntity? = null
    /**
     * Sent back to the caller as the "isEdit" result extra in finish.
     */
    var isEdited: Boolean = false
    var simpleNewsBean: SimpleNewsBean? = null
    var newsBean: NewsBean? = null
    /**
     * Preferred over simpleNewsBean both as the item to add to favorites and as the item whose
     * read progress is reported.
     */
    var favoriteBean: SimpleNewsBean? = null
    /**
     * Decides whether a star click removes or adds the favorite.
     */
    var isFavorited: Boolean = false
    var hasPendingStar: Boolean = false

    /**
     * Becomes false when the NewsBean's channel is SMALL_VIDEO; the star button and favorite
     * loading are then skipped.
     */
    var isNotShortVideo: Boolean = true
    /**
     * True only if the launch extra allowed it (default true) and the item is not an ad; it gates
     * the share-info fetch and the floating button restore in onResume.
     */
    var showFloat = false
    /**
     * Set only in onCreate from the item; when it is null, none of the views or the fragment are
     * set up.
     */
    var detailUrl: String? = null
        private set
    lateinit var floatActionView: FloatingButton

    lateinit var toolbar: ConstraintLayout
    lateinit var backButton: ImageView
    lateinit var shareButton: ImageView
    lateinit var shareGoldButton: ImageView
    lateinit var starButton: ImageView
    lateinit var readButton: ImageView
    lateinit var readHintView: TextView
    private lateinit var animationView: LottieAnimationView
    lateinit var fragmentContainer: FrameLayout

    lateinit var shareDialog: OblevelShareDialog
    lateinit var jsBridge: JsBridge
    /**
     * Text from the page's latest content message; while it is null, a read tap cannot start
     * speech.
     */
    private var speechContent: String? = null
    private var speechSynthesizer: SpeechSynthesizer? = null
    /**
     * Set on any pause, whether by the user or by onPause, so that the next read tap resumes
     * instead of pausing again.
     */
    private var isSpeechPaused: Boolean = false
    /**
     * Set only by a read-button pause; onPause and onResume skip pausing and resuming while it is
     * true.
     */
    private var isSpeechPausedByUser: Boolean = false
    var loginDialog: ReadLoginDialog? = null
    var isNewsPage: Boolean = true

    /**
     * Each web view scroll tries to start the floating button, through expandFloatButton.
     */
    private val scrollListener: WebViewScrollListener = object : WebViewScrollListener {
        override fun scroll() {
            expandFloatButton()
        }
    }

    /**
     * Bridge exposed to page JavaScript as "OblevelWebView". The activity is held weakly, so a
     * page message arriving after destroy finds no activity and does nothing.
     */
    class JsBridge(
        private val webViewFragment: WebViewFragment,
        activity: YLWebViewActivity
    ) {
        /**
         * The timer thread keeps only this weak reference, so once the activity is collected,
         * ticks find nothing and do nothing.
         */
        private val activityRef: WeakReference<YLWebViewActivity> = WeakReference(activity)
        /**
         * Created on the first play message and dropped by cancelTimer; a cancelled
         * java.util.Timer cannot schedule again, so setting it to null lets the next play build a
         * new one.
         */
        internal var timer: Timer? = null

        fun cancelTimer() {
            timer?.cancel()
            timer = null
        }

        /**
         * JavaScript interface methods run on a background thread, so the work is moved to the
         * fragment's lifecycle scope on Main. The data must parse as JSON; a missing message key
         * yields an empty string, which matches no branch.
         */
        @JavascriptInterface
        fun postMessage(data: String) {
            val json = JSONObject(data)
            val message = json.optString("message")
            webViewFragment.lifecycleScope.launch(Dispatchers.Main) {
                when (message) {
                    "play" -> {
                        // Play starts the button at once, then schedules a tick every 200 ms with
                        // no initial delay; each tick switches to the UI thread to run
                        // FloatButtonAutoShowTask.
                        activityRef.get()?.expandFloatButton()
                        if (timer == null) {
                            timer = Timer()
                        }
                        timer?.scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                activityRef.get()?.let { activity ->
                                    activity.runOnUiThread(FloatButtonAutoShowTask(activity))
                                }
                            }
                        }, 0L, 200L)
                    }
                    "ended" -> cancelTimer()
                    "pause" -> cancelTimer()
                    "content" -> {
                        // optString gives an empty string when "data" is absent, and
                        // onSpeechContentLoaded treats that as having no content.
                        val content = json.optString("data")
                        activityRef.get()?.onSpeechContentLoaded(content)
                    }
                }
            }
        }
    }

    /**
     * Both entry points put only the simpleNewsBean and showFloat extras; onCreate also accepts a
     * "newsBean" extra.
     */
    companion object LAUNCHER {
        /**
         * Uses request code 1000; the result sent back by finish carries the isEdit flag.
         */
        fun launchForResult(activity: Activity, simpleNewsBean: SimpleNewsBean, showFloat: Boolean) {
            val intent = android.content.Intent(activity, YLWebViewActivity::class.java)
            intent.putExtra("simpleNewsBean", simpleNewsBean)
            intent.putExtra("showFloat", showFloat)
            activity.startActivityForResult(intent, 1_000)
        }

        fun launch(context: Context, simpleNewsBean: SimpleNewsBean, showFloat: Boolean = true) {
            val intent = android.content.Intent(context, YLWebViewActivity::class.java)
            // NEW_TASK lets this start from a context that is not an activity.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("simpleNewsBean", simpleNewsBean)
            intent.putExtra("showFloat", showFloat)
            context.startActivity(intent)
        }
    }

    private fun onSpeechContentLoaded(content: String?) {
        speechContent = content
        // Blank text counts as no content, and so does the literal text "null".
        val hasContent = !content.isNullOrBlank() && content != "null"
        // Without content, the read controls are reset and the synthesizer is released; the next
        // toggleSpeech then creates a new one.
        if (!hasContent) {
            showReadState()
            speechSynthesizer?.destroy()
            speechSynthesizer = null
        }
        readButton.visibility = if (hasContent) View.VISIBLE else View.GONE
        // The "read_hint" preference defaults to true and is set to false by the first read tap,
        // so the hint stops showing after that.
        if (AppInstance.sharedPreferences.getBoolean("read_hint", true)) {
            readHintView.visibility = if (hasContent) View.VISIBLE else View.GONE
            // isShown also needs the view to be attached and every ancestor to be visible. The
            // countdown therefore starts only when the hint is really on screen, lasting 5 s with
            // 1 s ticks.
            if (readHintView.isShown) {
                ReadHintCountDownTimer(
                    this,
                    5_000L,
                    1_000L
                )
                    .start()
            }
        } else {
            readHintView.visibility = View.GONE
        }
    }

    /**
     * Every exit reports RESULT_OK, with isEdit in the data.
     */
    override fun finish() {
        val data = Intent().apply {
            putExtra("isEdit", isEdited)
        }
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_web_view)
        // The synthesizer is created before the content arrives; onSpeechContentLoaded may destroy
        // it and toggleSpeech recreates it.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, SilentSpeechInitListener)
        val isDarkMode = StatusBarUtil.getDarkModeStatus(this)
        StatusBarUtil.setStatusBarColor(this, R.color.yl_read_status_bar_color)
        StatusBarUtil.setLightStatusBar(this, isDarkMode, false)
        shareDialog = OblevelShareDialog(this)
        newsBean = intent.getParcelableExtra<NewsBean>("newsBean")
        // A simpleNewsBean extra wins; otherwise one is built from the NewsBean extra, if there is
        // one.
        simpleNewsBean = intent.getParcelableExtra<SimpleNewsBean>("simpleNewsBean")
            ?: newsBean?.toSimpleNewsBean()
        val showFloatExtra = intent.getBooleanExtra("showFloat", true)
        detailUrl = simpleNewsBean?.detailUrl
        // A non-null detailUrl also means simpleNewsBean is non-null, which the fragment creation
        // below relies on.
        if (detailUrl != null) {
            toolbar = findViewById<ConstraintLayout>(R.id.toolbar)
            backButton = findViewById<ImageView>(R.id.back)
            shareButton = findViewById<ImageView>(R.id.share)
            shareGoldButton = findViewById<ImageView>(R.id.share_gold)
            starButton = findViewById<ImageView>(R.id.star)
            readButton = findViewById<ImageView>(R.id.read)
            readButton.visibility = View.GONE
            readHintView = findViewById<TextView>(R.id.read_hint)
            readHintView.visibility = View.GONE
            fragmentContainer = findViewById<FrameLayout>(R.id.fragment_container)
            floatActionView = findViewById<FloatingButton>(R.id.float_view)
            animationView = findViewById<LottieAnimationView>(R.id.animation_view)
            animationView.visibility = View.GONE
            animationView.setOnClickListener(this)
            backButton.setOnClickListener(this)
            shareButton.setOnClickListener(this)
            starButton.setOnClickListener(this)
            readButton.setOnClickListener(this)
            // PostLayoutTask is posted, so it runs after the container has been laid out.
            fragmentContainer.post(PostLayoutTask(this))
            floatActionView.finishListener = FloatFinishHandler(this)
            floatActionView.visibility = View.GONE
            getViewModel().uiState.observe(this, ReadStateObserver(this))
            // Ads hide share, share-gold and star. At this point isNotShortVideo still holds its
            // default of true, so the star follows only the ad flag.
            showShareMenu(simpleNewsBean?.isAd != true)
            isNotShortVideo = newsBean?.channelType != TabBean.ChannelType.SMALL_VIDEO
            showFloat = showFloatExtra && simpleNewsBean?.isAd != true
            // Share info is fetched only for items not displayed as SMALL_VIDEO, when the stored
            // READ_REWARD_DATE differs from AppInstance.dialogSlot, and when showFloat is true.
            if (newsBean?.displayType != BaseBean.DisplayType.SMALL_VIDEO && AppInstance.sharedPreferences.getString(
                    "READ_REWARD_DATE",
                    ""
                ) != AppInstance.dialogSlot && showFloat
            ) {
                simpleNewsBean?.shareUrl?.let {
                    getViewModel().fetchShareInfo(it)
                }
            }
            floatActionView.setOnClickListener(TimerClickListener)
            // This second call runs after isNotShortVideo is set, so it also hides the star for
            // short-video channels.
            showShareMenu(simpleNewsBean?.isAd != true)
            val beginTransaction = supportFragmentManager.beginTransaction()
            // The fragment is built from the full NewsBean when there is one, and otherwise from
            // simpleNewsBean.
            webViewFragment = newsBean?.let {
                WebViewFragment.newInstance(it, scrollListener)
            } ?: WebViewFragment.newInstance(simpleNewsBean!!, scrollListener)
            beginTransaction.replace(R.id.fragment_container, webViewFragment)
            beginTransaction.commit()
            webViewFragment.setWebViewClient(ReadWebViewClient(this))
            webViewFragment.setWebChromeClient(ReadWebChromeClient(this))
            // The bridge is created here but exposed to the page only in onResume.
            jsBridge = JsBridge(webViewFragment, this)
            webViewFragment.setOnNavigationChange(NavigationChangeListener(this))
            val item = simpleNewsBean
            // Favorite state, share info and last-read tracking are skipped for ads and for
            // short-video channels.
            item?.takeIf { newsBean?.isAd != true && isNotShortVideo }?.let {
                // The "fav_his_view_first" flag goes from 0 to 1 on the first such item and then
                // stays at 1.
                if (AppInstance.sharedPreferences
                        .getInt("fav_his_view_first", 0) == 0
                ) {
                    AppInstance.sharedPreferences.edit().putInt("fav_his_view_first", 1).apply()
                }
                getViewModel().loadFavoriteState(it)
                getViewModel().loadShareInfo(item.shareUrl)
                AppInstance.sharedPreferences.edit().putString("last_read_news", it.detailUrl).apply()
            }
        }
        // The metered-connection warning for video runs even when no detail URL was found.
        if (simpleNewsBean?.isVideo == true && DeviceInfoUtils.isConnectionExpensive(this)) {
            CommonUtils.showToast(
                this,
                R.string.oblevel_video_traffic_hint
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to the Tencent SDK so that QQ share callbacks reach the share listener.
        ShareUtils.getQQShareListener(applicationContext).let { listener ->
            Tencent.onActivityResultData(requestCode, resultCode, data, listener)
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the page reports it is loading
        if (getViewModel().uiState.value?.isLoading == true) {
            return
        }
        // The fragment handles back first, for example by going back in page history; the activity
        // closes only if it returns false.
        if (!webViewFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                // Same loading guard as hardware back; stayReport runs before finish.
                if (getViewModel().uiState.value?.isLoading == true) {
                    return
                }
                webViewFragment.stayReport()
                finish()
            }
            R.id.share -> {
                // Uses the page's own share object when the fragment supplies one, and otherwise
                // converts the bean.
                var shareInfo = simpleNewsBean?.let { newsBean ->
                    webViewFragment.getShareObject()?.let { share ->
                        ShareWebsiteInfo(
                            share.title,
                            share.abstract,
                            share.url,
                            share.icon
                        )
                    } ?: ShareUtils.convertNewsBeanToShareWebsiteInfo(newsBean)
                }
                simpleNewsBean?.let {
                    // The "shareNews" template is used if present, then "shareApp"; with neither,
                    // the page or bean info is shared unchanged.
                    val config =
                        AppInstance.appViewModel.startupConfig.value?.share?.get("shareNews") ?: AppInstance.appViewModel.startupConfig.value?.share?.get(
                            "shareApp"
                        )
                    config?.let { c ->
                        val nickname =
                            AppInstance.appViewModel.loggedInUser.value?.name ?: "资讯读者"
                        // The nickname falls back to a fixed default for users who are logged out.
                        shareInfo?.let { s ->
                            val title = c.title.replace("{title}", s.title).replace("{nickname}", nickname)
                            // Placeholders are URL-encoded in the link but left plain in the
                            // description. The brief is the description cut by cutText with bounds
                            // 0 and 15.
                            val content = c.url.replace("{url}", CommonUtils.urlEncode(s.url))
                                .replace("{title}", CommonUtils.urlEncode(s.title))
                                .replace("{brief}", CommonUtils.urlEncode(CommonUtils.cutText(s.description, 0, 15)))
                                .replace("{img}", CommonUtils.urlEncode(s.imgUrl))
                            val description = c.content?.run {
                                replace("{brief}", CommonUtils.cutText(s.description, 0, 15))
                                    .replace("{nickname}", nickname)
                            }
                            val userId = AppInstance.appViewModel.loggedInUser.value?.id
                            // The user id is added with the right separator: a link holding
                            // "?u=abc" with user id 42 becomes "?u=abc&userId=42", while a link
                            // with no "?" gets "?userId=42".
                            val link = if (userId != null) {
                                content + (if (content.indexOf('?') != -1) "&" else "?") + "userId=" + userId
                            } else {
                                content
                            }
                            shareInfo = ShareWebsiteInfo(
                                title, description ?: "", link,
                                s.imgUrl
                            )
                        }
                    }
                }
                shareInfo?.let { info ->
                    AnalyticsReporter.trackEvent("oblevel_news_share_click")
                    val dialog = shareDialog
                    val shareGold = AppInstance.appViewModel.startupConfig.value?.shareGold
                    // When a share goes out from the dialog with a user logged in, the first listed
                    // share task with this topic id is completed if it is not already finished.
                    dialog.onLoginResult = { isLogin ->
                        if (isLogin && AppInstance.appViewModel.loggedInUser.value?.token != null) {
                            // Only the first task in the list with this topic id is considered.
                            val shareTask = AppInstance.appViewModel.taskList.value
                                ?.filter { item -> item.topicId == "cd67bb48a55041e6" }
                                ?.let {
                                    if (it.isNotEmpty()) it[0] else null
                                }
                            if (shareTask != null && !shareTask.finish) {
                                getViewModel().completeTask(
                                    "cd67bb48a55041e6",
                                    applicationContext
                                ) {}
                            }
                        }
                    }
                    // Integer division: shareGold 25000 gives 2, while 9999 or a missing value
                    // gives 0, which hides the gold row.
                    val gold = (shareGold ?: 0) / 10000
                    if (gold <= 0) {
                        dialog.goldLayout?.isVisible = false
                    } else {
                        dialog.goldLayout?.isVisible = true
                        dialog.goldText?.text = gold.toString()
                    }
                    // Both flags are cleared here, so the copy and others branches below add no
                    // entries.
                    dialog.showCopy = false
                    dialog.showOthers = false
                    val recyclerView: RecyclerView? = dialog.findViewById(R.id.share_content)
                    // The share targets are laid out in a grid of 4 columns.
                    recyclerView?.layoutManager = GridLayoutManager(dialog.context, 4)
                    val context = dialog.context
                    val list = ArrayList<ShareUIBean>()
                    // Share targets are offered only for platforms with a configured app id
                    if (!SdkAppInstance.shareConfig?.wxAppId.isNullOrBlank()) {
                        list.add(ShareUIBean(ShareType.WX, R.string.share_wx, R.drawable.ic_share_wx))
                        list.add(ShareUIBean(ShareType.WX_CIRCLE, R.string.share_wx_circle, R.drawable.ic_share_wx_circle))
                    }
                    if (!SdkAppInstance.shareConfig?.qqAppId.isNullOrBlank()) {
                        list.add(ShareUIBean(ShareType.QQ, R.string.share_qq, R.drawable.ic_share_qq))
                        list.add(ShareUIBean(ShareType.QZONE, R.string.share_qzone, R.drawable.ic_share_qzone))
                    }
                    if (dialog.showCopy) {
                        list.add(ShareUIBean(ShareType.COPY, R.string.share_copy, R.drawable.ic_share_copy))
                    }
                    if (dialog.showOthers) {
                        list.add(ShareUIBean(ShareType.OTHERS, R.string.share_others, R.drawable.ic_share_others))
                    }
                    val adapter = ShareAdapter(context, list)
                    recyclerView?.adapter = adapter
                    // Tapping a target hands the dialog and the final share info to
                    // ShareItemClickListener.
                    adapter.onItemClickListener = ShareItemClickListener(dialog, info)
                    dialog.show()
                }
            }
            R.id.star -> {
                // A user with no token is sent to login, and nothing else happens.
                val token: String = AppInstance.appViewModel.loggedInUser.value?.token ?: run {
                    ARouter.getInstance().build("/app/login").navigation()
                    return
                }
                if (isFavorited) {
                    val news = favoriteEntity ?: return
                    val viewModel = getViewModel()
                    // Runs on IO in the ViewModel's scope, so a configuration change does not
                    // cancel it.
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = RemoveFavoriteBlock(viewModel, token, news)
                    )
                    AnalyticsReporter.trackEvent("oblevel_favorite", mapOf("action" to "remove"))
                } else {
                    // Adds favoriteBean when set, and otherwise the current item; if both are
                    // null, the click does nothing.
                    val news = favoriteBean ?: simpleNewsBean ?: return
                    val viewModel = getViewModel()
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = AddFavoriteBlock(viewModel, news, token)
                    )
                    AnalyticsReporter.trackEvent("oblevel_favorite", mapOf("action" to "add"))
                }
            }
            // The first read tap hides the hint and turns it off for good through the preference.
            R.id.read -> {
                readHintView.visibility = View.GONE
                AppInstance.sharedPreferences.edit().putBoolean("read_hint", false).apply()
                toggleSpeech(speechContent)
                AnalyticsReporter.trackEvent("oblevel_read")
            }
            // The animation shows only while speaking, so tapping it pauses or resumes speech in
            // the same way.
            R.id.animation_view -> {
                toggleSpeech(speechContent)
            }
        }
    }

    /**
     * Toggles speech: it pauses or resumes when the synthesizer reports speaking, and otherwise
     * starts the given text if the network is up. The resume branch is reached only while
     * isSpeaking still reports true during a pause. A null text with nothing speaking does
     * nothing.
     */
    private fun toggleSpeech(text: String?) {
        if (speechSynthesizer == null) {
            speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, NoopSpeechInitListener)
        }
        speechSynthesizer?.let {
            if (it.isSpeaking) {
                if (!isSpeechPaused) {
                    isSpeechPaused = true
                    // Marking the pause as the user's keeps onPause and onResume from changing it.
                    isSpeechPausedByUser = true
                    showReadState()
                    it.pauseSpeaking()
                } else {
                    isSpeechPaused = false
                    isSpeechPausedByUser = false
                    it.resumeSpeaking()
                }
            } else if (text != null) {
                val connectivityManager =
                    AppInstance.appContext.getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
                val activeNetworkInfo = connectivityManager?.activeNetworkInfo
                if (connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    // From here the listener callbacks, not this method, switch between the
                    // animation and the read button.
                    it.startSpeaking(text, object : SynthesizerListener {
                        override fun onBufferProgress(p0: Int, p1: Int, p2: Int, p3: String?) {
                        }

                        override fun onSpeakBegin() {
                            showSpeakingState()
                        }

                        override fun onSpeakPaused() {
                            showReadState()
                        }

                        override fun onSpeakProgress(p0: Int, p1: Int, p2: Int) {
                        }

                        override fun onSpeakResumed() {
                            showSpeakingState()
                        }

                        override fun onCompleted(speechError: SpeechError?) {
                            // Any non-blank error description is shown as a toast; either way the
                            // read button comes back.
                            speechError?.errorDescription?.takeIf { it.isNotBlank() }?.run {
                                CommonUtils.showToastText(this@YLWebViewActivity, this)
                            }
                            showReadState()
                        }

                        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
                        }
                    })
                } else {
                    CommonUtils.showToast(
                        this,
                        R.string.oblevel_network_unavailable
                    )
                }
            }
        }
    }

    /**
     * The animation replaces the read button while speech plays.
     */
    private fun showSpeakingState() {
        animationView.playAnimation()
        animationView.visibility = View.VISIBLE
        readButton.visibility = View.GONE
    }

    /**
     * The reverse swap: the animation is stopped and hidden, and the read button comes back.
     */
    private fun showReadState() {
        animationView.cancelAnimation()
        animationView.visibility = View.GONE
        readButton.visibility = View.VISIBLE
    }

    /**
     * Acts only on a visible button that is not already animating. It sets isAnimating so that
     * repeated scrolls and timer ticks do not restart it, and it advances only when the bar is
     * idle.
     */
    fun expandFloatButton() {
        if (floatActionView.visibility == View.VISIBLE &&
            !floatActionView.isAnimating
        ) {
            floatActionView.isAnimating = true
            if (!floatActionView.progressBar.isRunning) {
                floatActionView.advanceProgress()
            }
        }
    }

    fun showShareMenu(show: Boolean) {
        shareButton.visibility = if (show) View.VISIBLE else View.GONE
        shareGoldButton.visibility = if (show) View.VISIBLE else View.GONE
        // The star also needs isNotShortVideo; share and share-gold depend only on show.
        starButton.visibility = if (show && isNotShortVideo) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the toolbar and the floating button; portrait shows both, whatever they
        // were before.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                toolbar.visibility = View.GONE
                floatActionView.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                toolbar.visibility = View.VISIBLE
                floatActionView.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that no more ticks are queued to the UI thread, then cancels the
        // progress animator, the login dialog and the synthesizer.
        jsBridge.cancelTimer()
        floatActionView.progressBar.animator?.cancel()
        loginDialog?.cancel()
        speechSynthesizer?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Only speech that was not paused by the user is paused; isSpeechPaused is set so that a
        // read tap would resume it.
        speechSynthesizer?.takeIf { !isSpeechPausedByUser && it.isSpeaking }?.let {
            showReadState()
            isSpeechPaused = true
            it.pauseSpeaking()
        }
    }

    override fun onResume() {
        super.onResume()
        val connectivityManager =
            AppInstance.appContext.getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // With no connection, a toast is shown and automatic resume is skipped.
        if (connectivityManager == null || activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            CommonUtils.showToast(
                this,
                R.string.oblevel_network_unavailable
            )
        } else {
            // Resumes only a pause made by onPause, found through isSpeaking still being true.
            speechSynthesizer?.takeIf { !isSpeechPausedByUser && it.isSpeaking }?.let {
                isSpeechPaused = false
                it.resumeSpeaking()
            }
        }
        // Re-registered on every resume under the name pages use:
        // OblevelWebView.postMessage(json).
        webViewFragment.addJavascriptInterface(jsBridge, "OblevelWebView")
        // Clears isAnimating, which lets the timer ticks and scrolls advance the button again, and
        // reapplies the progress value held on the FloatingButton type to this view.
        if (showFloat && floatActionView.visibility == View.VISIBLE) {
            floatActionView.isAnimating = false
            floatActionView.setProgress(FloatingButton.currentProgress, false)
            // A logged-out user at full progress gets the icon animation.
            if (AppInstance.appViewModel.loggedInUser.value?.token == null && FloatingButton.currentProgress == 1000) {
                floatActionView.startIconAnimation()
            }
        }
        // At full progress, a logged-in user's read is reported with type "video" or "news", the
        // share URL of favoriteBean or simpleNewsBean, and the value 30.
        if (1000 == FloatingButton.currentProgress) {
            AppInstance.appViewModel.loggedInUser.value?.token?.let {
                (favoriteBean ?: simpleNewsBean)?.let { news ->
                    getViewModel().reportReadProgress(
                        it,
                        if (simpleNewsBean?.isVideo == true) "video" else "news",
                        news.shareUrl,
                        30L
                    )
                }
            }
        }
    }

    /**
     * Every ReadViewModel access goes through the lazy value, so all callers share one instance.
     */
    fun getViewModel(): ReadViewModel = viewModelLazy.value
}
