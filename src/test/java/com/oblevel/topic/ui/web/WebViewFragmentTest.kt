/*
 * Robolectric tests of the WebView screens, driven through their JavaScript bridge. openWeb builds
 * WebViewActivity and stores its fragment; the shadow of that fragment's WebView yields the
 * registered OblevelWebView interface. post hands the bridge a message-and-data JSON envelope and
 * idles the main looper. told parses the last JavaScript the fragment evaluated, which is how
 * every reply to the page is read. fragment must be assigned before web, bridge, post or told are
 * used, and the landscape test assigns it from the fragment manager instead.
 */
package com.oblevel.topic.ui.web

import android.content.Intent
import android.os.Looper
import app.bootstrap.AppConfig
import app.bootstrap.AppContext
import com.fenvezo.polyunion.view.AdView
import com.fenvezo.polyunion.view.InitSDKConfig
import com.oblevel.sdk.news.ui.share.ShareDialog
import com.oblevel.topic.R
import com.oblevel.topic.data.model.StartupConfigResponse.ShareConfigItem
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** WebViewActivity (/app/web) and LandScapeWebViewActivity around WebViewFragment and its OblevelWebView bridge. */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {
    private lateinit var fragment: WebViewFragment
    /**
     * A getter, so it follows whichever fragment was assigned last.
     */
    private val web get() = shadowOf(fragment.webView)
    private val bridge get() = web.getJavascriptInterface("OblevelWebView") as WebViewFragment.JsBridge

    /**
     * Returns the user from TestBackend.login. Its token and id are what the first test expects in
     * the url and in the replies.
     */
    private fun login() = TestBackend.start().let { TestBackend.login() }

    private fun openWeb(): WebViewActivity {
        val intent = Intent(AppContext.appContext, WebViewActivity::class.java)
            .putExtra("url", "https://h5.service.example/task?from=app").putExtra("title", "任务").putExtra("showClose", true)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        fragment = activity.mWebViewFragment
        return activity
    }

    /**
     * data is spliced in raw, so it must already be valid JSON. The default {} sends an empty
     * payload.
     */
    private fun post(message: String, data: String = "{}") {
        bridge.postMessage("{\"message\":\"$message\",\"data\":$data}")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the page was last told: dispatchEvent evaluates the message's JSON after the MessageEvent. */
    private fun told(): JSONObject = JSONObject(web.lastEvaluatedJavascript)

    @Test
    fun pageIsToldTheLoginState_andCloseItemFinishes() {
        val user = login()
        val activity = openWeb()
        val loaded = web.lastLoadedUrl
        // The page's own query is kept, and token, d carrying the user id, and version_code are
        // appended after it.
        assertTrue(loaded, loaded.startsWith("https://h5.service.example/task?from=app&token=${user.token}&d=${user.id}&version_code="))
        assertEquals("任务", activity.findViewById<android.widget.TextView>(R.id.toolbar_title).text.toString())
        post("status")
        assertEquals("status", told().getString("message"))
        // The status reply carries the same token and the user id as userId.
        assertEquals(user.token, told().getString("token"))
        assertEquals(user.id, told().getString("userId"))
        activity.toolbar.menu.performIdentifierAction(R.id.menu_webview_close, 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun doTaskPlaysTheVideoTask_andItsGoldIsAdded() {
        login()
        AdView.initSDK(AppContext.getInstance(), InitSDKConfig.Builder().AppId("fz-001").TTAppName("Oblevel Topic").build())
        // The task list is loaded and awaited before the page opens, so taskStatus and doTask run
        // with it present.
        runBlocking { AppContext.appViewModel.loadTasks() }
        awaitMain("the tasks") { AppContext.appViewModel.taskList.value != null }
        openWeb()
        val before = AppContext.appViewModel.loggedInUser.value!!.userGold!!.current!!
        post("taskStatus", "{\"taskId\":\"20462ede4f788e20\"}")
        // taskStatus for this id answers with code 0 and 100 as gainGold.
        assertEquals("taskStatusResult 0 100", told().run { "${getString("message")} ${getInt("code")} ${getInt("gainGold")}" })
        post("doTask", "{\"taskId\":\"20462ede4f788e20\",\"eventId\":\"oblevel_web_task\"}")
        // one main-looper task at a time, so the reply is seen before the status that the new gold sends after it
        val main = shadowOf(Looper.getMainLooper())
        // Bounded at 3000 passes, sleeping 5 ms whenever the looper is idle. If doTaskResult never
        // shows up, the assertion below fails instead of the loop hanging.
        repeat(3000) { if (told().optString("message") != "doTaskResult") { if (main.isIdle) Thread.sleep(5) else main.runOneTask() } }
        assertEquals("doTaskResult 0 100", told().run { "${getString("message")} ${getInt("code")} ${getInt("gainGold")}" })
        awaitMain("the added gold") { AppContext.appViewModel.loggedInUser.value?.userGold?.current == before + 100 }
    }

    @Test
    fun goldFromThePageIsSavedAndThePageToldTheNewTotal() {
        login()
        openWeb()
        // The gold message sets the user's total to 4321 directly, and the page is then sent a
        // status carrying that total.
        post("gold", "{\"gold\":4321}")
        awaitMain("the saved gold") { AppContext.appViewModel.loggedInUser.value?.userGold?.current == 4321L }
        awaitMain("the status with it") { told().optString("message") == "status" && told().optLong("gold") == 4321L }
    }

    @Test
    fun shareOpensTheShareDialogWithTheConfiguredItem() {
        login()
        // Replaces the startup config, so shareMap holds only the invite item. The share message
        // below names it by shareKey and passes code for the template's {code}.
        AppContext.startupData = AppConfig(shareMap = mapOf("invite" to
            ShareConfigItem("invite", 1, "邀请", "{nickname}邀你赚金币 {code}", "https://h5.service.example/invite", "一起来", "https://img.example/i.png")))
        openWeb()
        post("share", "{\"shareKey\":\"invite\",\"params\":{\"code\":\"AB12\"}}")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ShareDialog && dialog.isShowing)
    }

    @Test
    fun wechatAndAlipayPayResultsGoBackToThePage() {
        login()
        openWeb()
        // The static callback is cleared first, so a non-null value afterwards shows that this pay
        // request set it.
        WXPayEntryActivity.payCallback = null
        val order = JSONObject().put("appid", "wx1").put("partnerid", "p1").put("prepayid", "wx-prepay-1")
            .put("package", "Sign=WXPay").put("noncestr", "n").put("timestamp", "1").put("sign", "s")
        post("pay", JSONObject().put("type", "wechat").put("orderInfo", order.toString()).toString())
        awaitMain("the pay request") { WXPayEntryActivity.payCallback != null }
        // WeChat answers through WXPayEntryActivity (handleIntent hands it the PayResp)
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
        // The response has errCode 0 and the same prepayId. The page must get payResult with code
        // 0 and that prepayId inside data.
        entry.onResp(PayResp().apply { errCode = 0; prepayId = "wx-prepay-1" })
        awaitMain("the WeChat result") { told().optString("message") == "payResult" }
        assertEquals(0, told().getInt("code"))
        assertEquals("wx-prepay-1", told().getJSONObject("data").getString("prepayId"))
        // The Alipay reply must carry type alipay, code -2 and resultStatus 6001 in data.
        post("pay", "{\"type\":\"alipay\",\"orderInfo\":\"app_id=2021&biz_content=x\"}")
        awaitMain("the Alipay result") { told().optString("type") == "alipay" }
        assertEquals(-2, told().getInt("code"))
        assertEquals("6001", told().getJSONObject("data").getString("resultStatus"))
    }

    @Test
    fun landscapePageLoadsInTheFragmentAndGoBackFinishes() {
        login()
        val intent = Intent(AppContext.appContext, LandScapeWebViewActivity::class.java)
            .putExtra("url", "https://game.service.example/play").putExtra("backToMain", true)
        val activity = Robolectric.buildActivity(LandScapeWebViewActivity::class.java, intent).setup().get()
        // The landscape activity hosts the fragment in layout_web_container. Assigning it here
        // points web, bridge and post at it.
        fragment = activity.supportFragmentManager.findFragmentById(R.id.layout_web_container) as WebViewFragment
        // The game url has no query, so token becomes the first parameter.
        assertTrue(web.lastLoadedUrl.startsWith("https://game.service.example/play?token="))
        // goBack from the page must finish the landscape activity.
        post("goBack")
        assertTrue(activity.isFinishing)
    }
}
