/*
 * Hosts a web page in a NestedWebView and connects it to the app in both directions. loadPage adds
 * session, device and channel query parameters to the URL, loads it, and installs a back-press
 * callback that forwards the press to the page. Outgoing messages are JSONObjects passed to
 * dispatchEvent, which raises them in the page as DOM 'message' events. Incoming messages come
 * through JsBridge, registered as the global OblevelWebView. Its postMessage parses a {message,
 * data} object and handles each message type on the main thread. onCreateView must run first,
 * since it sets up webView and the other lateinit views that every other method uses.
 */
package com.oblevel.topic.ui.web

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.sdk.news.ui.share.ShareDialog
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.sdk.news.ui.share.ShareWebsiteInfo
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.sdk.news.view.HintView
import com.oblevel.topic.view.NestedWebView

import app.web.client.TaskCompleteMessageFunction as TaskActionCallback
import app.web.client.FragmentWebViewClient as AppWebViewClient
import app.web.client.FragmentWebChromeClient as AppWebChromeClient
import app.main.core.ui.web.AlipayPayCoroutine
import app.main.core.ui.web.WechatPayCoroutine
import app.web.client.SaveUserGoldCoroutine as AddGoldCoroutine
import app.web.client.UserGoldHost as WebViewModel
import app.bootstrap.AppContext as AppInstance
import app.util.AnalyticsReporter
import app.init.ChannelResolver as ChannelUtils
import app.init.ToastUtils
import app.util.CommonUtils

import org.json.JSONException
import org.json.JSONObject

import kotlin.jvm.JvmStatic

class WebViewFragment : Fragment() {

    /**
     * Scoped to this fragment and created on first access, so the JsBridge handlers and the
     * rewardState observer share one instance.
     */
    private val webViewModel by lazy {
        ViewModelProvider(this).get(WebViewModel::class.java)
    }

    /**
     * Assigned in onCreateView; calling loadPage, dispatchEvent or any sender before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: NestedWebView
    lateinit var progressBar: ProgressBar
    lateinit var hintView: HintView
    /**
     * Built in onAttach, so it already exists by the time the page can send a "share" message.
     */
    private lateinit var shareDialog: ShareDialog
    /**
     * Last user seen by the observer in onCreateView, compared with each new value to decide
     * whether to resend "status". It starts as null, so the first user with a token counts as a
     * change.
     */
    private var loggedInUser: LoggedInUser? = null
    /**
     * Set by loadPage. The "navigate" handler reads it and passes it as the "source" extra on the
     * login route.
     */
    lateinit var parent: String
    lateinit var title: String
    /**
     * Holds the back-press callback registered by the latest loadPage call, so the next call can
     * remove it first.
     */
    private var backCallback: OnBackPressedCallback? = null
    lateinit var loadingDialog: CommonLoadingDialog
    var showProgressBar = true
    /**
     * Read from the arguments in onCreateView. When true, "goBack" opens the /app/main route
     * before finishing the activity.
     */
    private var backToMain = false

    /**
     * Loads a page and resets the back-press handling and the stored parent, title and progress
     * flag. It can be called again after onCreateView to switch pages in the same WebView.
     */
    fun loadPage(
        url: String,
        title: String = "",
        enableBackCallback: Boolean = false,
        parent: String = "",
        showProgressBar: Boolean = true
    ) {
        val urlWithParams = url + (if (url.indexOf('?') != -1) "&" else "?") +
                "token=" + AppInstance.appViewModel.loggedInUser.value?.token +
                "&d=" + AppInstance.appViewModel.loggedInUser.value?.id +
                "&version_code=" + DeviceInfoUtils.getVersionCode(AppInstance.appContext) +
                "&platform=android" +
                "&channel=" + ChannelUtils.getChannel(requireContext()) +
                "&ts=" + System.currentTimeMillis() +
                "&user_type=" + AppInstance.appViewModel.loggedInUser.value?.userType
        // Puts placeholder HTML in the WebView so the previous page is cleared while the real URL
        // loads.
        webView.loadData("加载中...", "text/html", "UTF-8")
        if (urlWithParams.isNotBlank()) {
            webView.loadUrl(urlWithParams)
        }
        // Removing the old callback keeps repeated loadPage calls from stacking handlers. The new
        // one is bound to viewLifecycleOwner, so it is dropped when the view is destroyed. When
        // enableBackCallback is false, it stays disabled and back presses reach the activity as
        // usual.
        backCallback?.remove()
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            enableBackCallback
        ) {
            // While enabled, this callback takes over the back press. The activity does not go
            // back by itself; the page gets "onBackAndroid" and must reply, for example with
            // "goBack".
            if (isEnabled) {
                dispatchEvent(JSONObject().also { o ->
                    o.put("message", "onBackAndroid")
                    o.put("code", 0)
                })
            }
        }
        // Stored after the load starts, so these fields always reflect the most recent call.
        this.parent = parent
        this.title = title
        this.showProgressBar = showProgressBar
    }

    /**
     * Sends the query of a URL to the page as a "newParams" event. For "x?a=1&b=2", params is
     * {"a":"1","b":"2"}, and a repeated key keeps its first value. If parsing throws partway, the
     * keys already copied are still sent. A null URL sends nothing.
     */
    fun handleUrlParams(url: String?) {
        if (url != null) {
            val uri = Uri.parse(url)
            val params = JSONObject()
            try {
                for (key in uri.queryParameterNames) {
                    params.put(key, uri.getQueryParameter(key))
                }
            } catch (e: Exception) {

            }
            dispatchEvent(JSONObject().also { o ->
                o.put("message", "newParams")
                o.put("params", params)
                o.put("code", 0)
            })
        }
    }

    // Delivers the message to the page as a 'message' event on document, then evaluates the raw JSON as well
    fun dispatchEvent(jsonObject: JSONObject) {
        // Logs only the message name, not the payload.
        Log.i(TAG, "post:${jsonObject.optString("message")}")
        // The payload is wrapped as {"data": json} so that page listeners read it from event.data.
        // If the MessageEvent constructor is not supported, the catch builds the event with
        // createEvent and initMessageEvent; origin, lastEventId and source are undefined there.
        val data = "(function () {" +
                "var event;" +
                "var data = " + JSONObject().also { o ->
            o.put("data", jsonObject)
        }.toString() + ";" +
                "try {" +
                "event = new MessageEvent('message', data);" +
                "} catch (e) {" +
                "event = document.createEvent('MessageEvent');" +
                "event.initMessageEvent('message', true, true, data.data, data.origin, data.lastEventId, data.source);" +
                "}" +
                "document.dispatchEvent(event);" +
                "})();"
        // evaluateJavascript must be called on the main thread, which is why the bridge moves to
        // Dispatchers.Main before replying. The script results are ignored.
        webView.evaluateJavascript(data, null)
        webView.evaluateJavascript(jsonObject.toString(), null)
    }

    /**
     * Sends the page a snapshot of session, device and wallet state. The device object gets the
     * user id and the time in whole seconds (12_345 ms becomes 12 s). It is round-tripped through
     * Gson into a JSONObject. If that fails, deviceJSON is null, and org.json's put with a null
     * value leaves "deviceInfo" out, as it does token, userId and gold when there is no user.
     */
    fun sendStatus(isTabChange: Boolean) {
        val device = CommonUtils.buildDevice(
            AppInstance.appViewModel.loggedInUser.value?.id,
            System.currentTimeMillis() / 1000
        )
        val deviceJSON = try {
            JSONObject(AppInstance.gson.toJson(device))
        } catch (e: Exception) {
            null
        }
        dispatchEvent(JSONObject().also { o ->
            o.put("message", "status")
            o.put("token", AppInstance.appViewModel.loggedInUser.value?.token)
            o.put("userId", AppInstance.appViewModel.loggedInUser.value?.id)
            o.put(
                "gold",
                AppInstance.appViewModel.loggedInUser.value?.userGold?.current
            )
            o.put("isTabChange", isTabChange)
            o.put("deviceInfo", deviceJSON)
            o.put("wechat", ShareUtils.isWxInstalled())
            o.put("user_type", AppInstance.appViewModel.loggedInUser.value?.userType)
            o.put("code", 0)
        })
    }

    /**
     * The code values are the ones chosen by the "taskStatus" handler: 0 available (with its
     * gold), 1 unknown task, 2 finished, 3 no slot, 4 tasks locked. Every other code carries
     * gainGold 0.
     */
    @Throws(JSONException::class)
    fun sendTaskStatusResult(taskId: String, code: Int, gainGold: Int) {
        dispatchEvent(JSONObject().also { o ->
            o.put("message", "taskStatusResult")
            o.put("taskId", taskId)
            o.put("gainGold", gainGold)
            o.put("code", code)
        })
    }

    /**
     * Object exposed to page scripts, which call OblevelWebView.postMessage(jsonString). It holds
     * the fragment to reach its views, view model and senders.
     */
    class JsBridge(private val fragment: WebViewFragment) {

        /**
         * WebView calls this on its own bridge thread, not the main thread. The string must be a
         * JSON object: parse errors throw here, before any launch. A missing "message" becomes ""
         * and matches no branch, so unknown types are ignored. Work runs in the fragment's
         * lifecycleScope and is cancelled when the fragment is destroyed.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun postMessage(postMessage: String) {
            Log.e(TAG, "receive:$postMessage")
            val o = JSONObject(postMessage)
            val type = o.optString("message")
            val data = o.optJSONObject("data")
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                when (type) {
                    "status" -> fragment.sendStatus(false)
                    "goBack" -> {
                        // The activity always finishes; the main route is opened first only when
                        // backToMain was set.
                        if (fragment.backToMain) {
                            ARouter.getInstance().build("/app/main").navigation()
                        }
                        fragment.requireActivity().finish()
                    }
                    "navigate" -> {
                        // optString returns "" for a missing route, which the blank check drops.
                        // Only the exact login route gets the "source" extra, and only when parent
                        // is non-blank.
                        val route = data?.optString("route")
                        if (route != null && route.isNotBlank()) {
                            if (route == "oblevel://app/app/login" && fragment.parent.isNotBlank()) {
                                ARouter.getInstance().build(Uri.parse(route))
                                    .withString("source", fragment.parent)
                                    .navigation()
                            } else {
                                ARouter.getInstance().build(Uri.parse(route))
                                    .navigation()
                            }
                        }
                    }
                    "doTask" -> {
                        // A missing taskId becomes "". getString throws when a key is absent, so
                        // eventId and position become null instead. TaskActionCallback receives
                        // the fragment, so results can be sent back to the page.
                        data ?: return@launch
                        val taskId = data.optString("taskId")
                        val eventId = try {
                            data.getString("eventId")
                        } catch (e: Exception) {
                            null
                        }
                        val position = try {
                            data.getString("position")
                        } catch (e: Exception) {
                            null
                        }
                        fragment.webViewModel.startRewardTask(
                            taskId,
                            fragment.requireActivity(),
                            eventId,
                            position,
                            TaskActionCallback(fragment)
                        )
                    }
                    "taskStatus" -> {
                        data ?: return@launch
                        val taskId = data.optString("taskId")
                        // Takes the first task whose topicId equals taskId; a null task list also
                        // gives null. The when checks are ordered, so a locked task that is also
                        // finished reports 4, not 2. Gold is reported only when all four checks
                        // pass.
                        val task = AppInstance.appViewModel.taskList.value?.filter {
                            it.topicId == taskId
                        }?.firstOrNull()
                        when {
                            task == null -> {
                                fragment.sendTaskStatusResult(taskId, 1, 0)
                            }
                            AppInstance.taskLocked -> {
                                fragment.sendTaskStatusResult(taskId, 4, 0)
                            }
                            task.finish -> {
                                fragment.sendTaskStatusResult(taskId, 2, 0)
                            }
                            task.config.slot.isNullOrBlank() -> {
                                fragment.sendTaskStatusResult(taskId, 3, 0)
                            }
                            else -> {
                                fragment.sendTaskStatusResult(taskId, 0, task.config.taskGold)
                            }
                        }
                    }
                    "pay" -> {
                        // For "wechat", orderInfo must itself be a JSON object string. If it is
                        // malformed, the JSONException is caught and the page gets "payResult"
                        // with code -1. "alipay" passes the raw string. Both payment coroutines
                        // run on the IO dispatcher in the fragment's lifecycleScope. Other types
                        // do nothing.
                        data ?: return@launch
                        try {
                            val payType = data.optString("type")
                            val orderInfo = data.optString("orderInfo")
                            when (payType ?: return@launch) {
                                "wechat" -> {
                                    val order = JSONObject(orderInfo)
                                    fragment.lifecycleScope.launch(
                                        Dispatchers.IO,
                                        block = WechatPayCoroutine(
                                            fragment,
                                            order,
                                            payType
                                        )
                                    )
                                }
                                "alipay" -> {
                                    fragment.lifecycleScope.launch(
                                        Dispatchers.IO,
                                        block = AlipayPayCoroutine(
                                            fragment,
                                            orderInfo,
                                            payType
                                        )
                                    )
                                }
                                else -> {

                                }
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "e:$e")
                            fragment.dispatchEvent(JSONObject().also { o ->
                                o.put("message", "payResult")
                                o.put("code", -1)
                            })
                        }
                    }
                    "share" -> {
                        // Looks up shareKey in the startup share map and falls back to the
                        // "shareApp" entry. With no map or neither entry, nothing is shown. Each
                        // "{key}" in the template's title and url is replaced by the decoded value
                        // from params, then "{nickname}" is replaced by the user's name or a fixed
                        // fallback. For example, "Hi {name}" with params {"name":"Ann"} gives "Hi
                        // Ann".
                        data ?: return@launch
                        val shareKey = data.optString("shareKey")
                        val params = data.optJSONObject("params")
                        if (shareKey == null || shareKey.isBlank()) {
                            return@launch
                        }
                        val shareItem = AppInstance.startupData.shareMap?.get(shareKey)
                            ?: AppInstance.startupData.shareMap?.get("shareApp")
                        shareItem?.let { item ->
                            val nickname = AppInstance.appViewModel.loggedInUser.value?.name
                                ?: "有料看看"
                            var title = item.title
                            params?.keys()?.forEach { key ->
                                title = title.replace(
                                    "{$key}",
                                    CommonUtils.decode(params.opt(key).toString())
                                )
                            }
                            title = title.replace("{nickname}", nickname)
                            var url = item.url
                            params?.keys()?.forEach { key ->
                                url = url.replace(
                                    "{$key}",
                                    CommonUtils.decode(params.opt(key).toString())
                                )
                            }
                            url = url.replace("{nickname}", nickname)
                            // userId is appended with the same '?' or '&' rule as loadPage, after
                            // all placeholders are filled.
                            url = url + (if (url.indexOf('?') != -1) "&" else "?") +
                                    "userId=" + AppInstance.appViewModel.loggedInUser.value?.id
                            fragment.shareDialog.show(
                                ShareWebsiteInfo(
                                    title,
                                    item.content ?: "",
                                    url,
                                    item.image
                                )
                            )
                        }
                    }
                    "gold" -> {
                        // getLong throws when "gold" is missing or not numeric, and the catch then
                        // drops the message. The save runs in viewModelScope, so it is not
                        // cancelled with the fragment's lifecycleScope.
                        data ?: return@launch
                        try {
                            val gold = data.getLong("gold")
                            val model = fragment.webViewModel
                            model.viewModelScope.launch(
                                Dispatchers.IO,
                                block = AddGoldCoroutine(model, gold)
                            )
                        } catch (e: Exception) {

                        }
                    }
                    "onEvent" -> {
                        // A message without "eventId" is dropped silently.
                        data ?: return@launch
                        try {
                            AnalyticsReporter.trackEvent(data.getString("eventId"), null)
                        } catch (e: Exception) {

                        }
                    }
                    "onEventWithLabel" -> {
                        // Both "eventId" and "label" are required; if either is missing, nothing
                        // is tracked.
                        data ?: return@launch
                        try {
                            AnalyticsReporter.trackEvent(
                                data.getString("eventId"),
                                mapOf("label" to data.getString("label"))
                            )
                        } catch (e: Exception) {

                        }
                    }
                    "showToast" -> {
                        // "long" defaults to false, giving a short toast. A missing "msg" shows an
                        // empty toast.
                        data ?: return@launch
                        try {
                            val msg = data.optString("msg")
                            if (data.optBoolean("long", false)) {
                                ToastUtils.showLong(AppInstance.appContext, msg)
                            } else {
                                ToastUtils.show(AppInstance.appContext, msg)
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireActivity() is valid here because the fragment is now attached.
        shareDialog = ShareDialog(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views and the WebView configuration must be in place before loadPage runs below, since
        // loadPage writes to webView.
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        webView = view.findViewById(R.id.web_view)
        progressBar = view.findViewById(R.id.item_progress_bar)
        hintView = view.findViewById(R.id.hint_view)
        loadingDialog = CommonLoadingDialog.create(requireContext())
        with(webView.settings) {
            // JavaScript must stay enabled for the bridge and for dispatchEvent's scripts to run.
            // The " Oblevel" suffix on the user agent lets pages detect this app. Mixed HTTP
            // content is refused on HTTPS pages.
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            pluginState = WebSettings.PluginState.ON
            loadsImagesAutomatically = true
            blockNetworkImage = false
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            domStorageEnabled = true
            databaseEnabled = true
            setSupportMultipleWindows(false)
            userAgentString = "$userAgentString Oblevel"
            mediaPlaybackRequiresUserGesture = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // Both clients receive the fragment, so they can reach its views, such as progressBar and
        // hintView.
        webView.webViewClient = AppWebViewClient(this)
        webView.webChromeClient = AppWebChromeClient(this)
        // "OblevelWebView" is the global name page scripts use. Renaming it breaks every page that
        // posts messages.
        webView.addJavascriptInterface(JsBridge(this), "OblevelWebView")
        // Argument keys match those written by newInstance. Missing values fall back to an empty
        // URL and title, no back callback, an empty parent, and a visible progress bar.
        loadPage(
            arguments?.getString("url") ?: "",
            arguments?.getString("title") ?: "",
            arguments?.getBoolean("enableBackCallback") ?: false,
            arguments?.getString("parent") ?: "",
            arguments?.getBoolean("showProgressBar") ?: true
        )
        backToMain = arguments?.getBoolean("backToMain") ?: false
        // LiveData delivers its current value on subscribe, so a logged-in user gets "status"
        // right after creation. Later emissions resend it only when the token or the userGold
        // value changes.
        AppInstance.appViewModel.loggedInUser.observe(viewLifecycleOwner, Observer {
            if (it?.token != loggedInUser?.token || it?.userGold != loggedInUser?.userGold) {
                sendStatus(false)
            }
            loggedInUser = it
        })
        // Shows the loading dialog while a reward task reports progress and hides it otherwise.
        // Null states are ignored.
        webViewModel.rewardState.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it.showProgress) {
                    loadingDialog.showAnimated()
                } else {
                    loadingDialog.hideLoading()
                }
            }
        })
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // GlobalScope keeps this call running after the fragment is gone, unlike lifecycleScope.
        GlobalScope.launch(Dispatchers.IO) {
            AppInstance.appViewModel.signIn(false)
        }
        // The WebView is detached from its parent and emptied before destroy().
        webView.parent?.let { (it as ViewGroup).removeView(webView) }
        webView.removeAllViews()
        webView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled with the view, so the dialog does not outlive the layout it was shown over.
        loadingDialog.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Sent before webView.onPause(), so the page can still react while it is active.
        dispatchEvent(JSONObject().also { o ->
            o.put("message", "inactive")
            o.put("code", 0)
        })
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Also sent on the first resume after creation, so the page gets "active" right after
        // loading starts.
        dispatchEvent(JSONObject().also { o ->
            o.put("message", "active")
            o.put("code", 0)
        })
        webView.onResume()
    }

    /**
     * Keeps the companion and its static entry points from being removed or renamed by code
     * shrinking.
     */
    @Keep
    companion object {
        private const val TAG = "WebViewFragment"

        @JvmStatic
        fun getProgressBar(fragment: WebViewFragment) = fragment.progressBar

        @JvmStatic
        fun newInstance(
            url: String,
            title: String? = null,
            enableBackCallback: Boolean = false,
            parent: String = "",
            showProgressBar: Boolean = true,
            backToMain: Boolean = false
        ) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putString("title", title)
                putBoolean("enableBackCallback", enableBackCallback)
                putString("parent", parent)
                putBoolean("showProgressBar", showProgressBar)
                putBoolean("backToMain", backToMain)
            }
        }
    }
}
