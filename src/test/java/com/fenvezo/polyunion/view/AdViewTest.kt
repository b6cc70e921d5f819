/*
 * Exercises the ad layer through AdView and NativeAd against the server's slots. setUp starts the
 * backend, initialises the SDK with app id fz-001 and opens a FragmentActivity to host the ads.
 * Listener callbacks append short strings to events, so each test compares the whole sequence it
 * expects; reports() reads back the query parameters of the ad reports the server received,
 * filtered by their ev value. The tests cover a splash that passes over a failing channel and
 * counts down, native ads with their view and click reports, reward videos through
 * RewardAdListener, a banner, interstitials shown on request, and a slot with no channels.
 */
package com.fenvezo.polyunion.view

import android.os.Looper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.util.RewardAdListener
import com.fenvezo.polyunion.listener.AdViewListener
import com.fenvezo.polyunion.listener.NativeAdsListener
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.jvm.internal.Ref

/** The ad layer's jobs through AdView and NativeAd as the app builds them, over stubs/server's slots. */
@RunWith(RobolectricTestRunner::class)
class AdViewTest {
    /**
     * Starts empty in each test, since JUnit makes a new instance for each one.
     */
    private val events = mutableListOf<String>()
    private lateinit var activity: FragmentActivity

    /**
     * onAdSwitch adds nothing, so a change of channel doesn't alter the sequences being compared.
     */
    private val listener = object : AdViewListener {
        override fun onAdReady() { events += "ready" }
        override fun onAdShow() { events += "show" }
        override fun onAdClick(info: String) { events += "click" }
        override fun onAdFailed(error: String) { events += "failed: $error" }
        override fun onAdSwitch() {}
        override fun onAdDismissed(info: String) { events += "dismissed" }
    }

    @Before
    fun setUp() {
        val app = TestBackend.start()
        AdView.initSDK(app, InitSDKConfig.Builder().AppId("fz-001").TTAppName("Oblevel Topic").build())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * Each report is a map from query parameter to value; ev gives its kind, such as RES, VIEW,
     * CLICK or EVENT.
     */
    private fun reports(event: String) = TestBackend.server.adReports().filter { it["ev"] == event }

    @Test
    fun splashSkipsAFailingNetworkShowsWithACountdownAndDismisses() {
        val container = RelativeLayout(activity).also { activity.setContentView(it) }
        // as the splash screen asks for it; the slot's first network (Sogou) has no template to serve
        val adView = AdView(activity, AdRequestConfig.Builder().AdSize(20151019).slotId("9000001")
            .requestTimeOutMillis(3500).gdtSplashTimeoutMillis(3500).toutiaoSplashTimeoutMillis(3500)
            .widthPX(1080).heightPX(1920).splashContainer(container).build())
        adView.setListener(listener)
        // The whole list must match, so a failure or extra callback keeps this condition false.
        awaitMain("the splash shown") { events == listOf("ready", "show") }
        // The countdown label is the last TextView child of the AdView.
        val skip = (0 until adView.childCount).map { adView.getChildAt(it) }.filterIsInstance<TextView>().last()
        assertEquals("5s跳过广告", skip.text.toString())
        // One idle second takes the countdown from 5 to 4; five more run it out and dismiss the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("4s跳过广告", skip.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("ready", "show", "dismissed"), events)
        // the result monitor names both channels: the failed one, then the one that served
        awaitMain("the result monitor") { reports("RES").isNotEmpty() }
        val route = reports("RES").last()["route"]!!
        // Each bracket holds an id, a channel's slot id and its outcome with a code, in the order
        // the channels were tried, joined by "__".
        assertTrue(route, route.matches(Regex("""\[5102001_sg-splash-01_.+\(35\)]__\[fz-001_fz-splash-01_success\(0\)]""")))
    }

    @Test
    fun nativeAdsAreDeliveredAndTheirImpressionAndClickReported() {
        val ads = mutableListOf<NativeAdsResponse>()
        // requestCount 1 asks for a single ad, which single() below relies on.
        NativeAd(activity, AdRequestConfig.Builder().requestCount(1).slotId("9000004").isAdNeedRemoveDuplicates(true)
            .heightPX(750).widthPX(1080).heightDp(0).widthDp(360).isVideoVoiceOn(false).isCache(true).build())
            .setListener(object : NativeAdsListener {
                override fun onAdReady(responses: ArrayList<NativeAdsResponse>) { ads += responses }
                override fun onAdFailed(error: String) { events += "failed: $error" }
            })
        // The wait also ends on a failure, so the test then fails at single() instead of waiting
        // on.
        awaitMain("the native ad") { ads.isNotEmpty() || events.isNotEmpty() }
        val ad = ads.single()
        assertEquals("示例广告", ad.title)
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        ad.render()
        // Registering the container makes a click on it count as an ad click, which is what sends
        // the CLICK report.
        ad.registerNativeClickableView(container)
        container.performClick()
        awaitMain("the impression and click reports") { reports("VIEW").isNotEmpty() && reports("CLICK").isNotEmpty() }
        // pkg is empty in these reports, while the EVENT reports built by AdEventReporter.report
        // carry the package name.
        for (report in reports("VIEW") + reports("CLICK")) {
            assertEquals("tt-feed-04", report["dsp"])
            assertEquals("true", report["ret"])
            assertEquals("", report["pkg"])
            assertEquals("9000004", JSONObject(report["req"]!!).getString("slotid"))
        }
    }

    /**
     * Collects the (watched, failed) pairs that RewardAdListener's callback gives, and returns
     * once the video has closed.
     */
    private fun playRewardVideo(slotId: String): List<Pair<Boolean, Boolean>> {
        val results = mutableListOf<Pair<Boolean, Boolean>>()
        // as RewardMissionStarter asks for it
        val adView = AdView(activity, AdRequestConfig.Builder().AdSize(20151021).slotId(slotId)
            .widthPX(1080).heightPX(1920).build())
        adView.setRewardVideoListener(RewardAdListener(activity, adView, { watched, failed -> results += watched to failed },
            Ref.BooleanRef()))
        awaitMain("the closed video") { results.isNotEmpty() }
        return results
    }

    @Test
    fun rewardVideoLoadsPlaysToTheRewardAndCloses() {
        // true to false means the video was watched through to the reward and did not fail.
        assertEquals(listOf(true to false), playRewardVideo("9000010"))
    }

    @Test
    fun aHuaweiRewardVideoRunsThroughTheLoaderThatKnowsIt() {
        assertEquals(listOf(true to false), playRewardVideo("9000011"))
        // EVENT reports have the shape AdEventReporter.report builds, with ev EVENT plus event and
        // dsp parameters, so the show is matched by those two.
        awaitMain("the show event") { reports("EVENT").any { it["event"] == "AD_SHOW" && it["dsp"] == "hw-reward-11" } }
    }

    @Test
    fun bannerLoadsAndShowsInItsLayout() {
        val adView = AdView(activity, AdRequestConfig.Builder().AdSize(20151018).slotId("9000030")
            .widthDp(320).heightDp(50).build())
        // The AdView becomes the activity's content, so the banner is shown inside that layout.
        activity.setContentView(adView)
        adView.setListener(listener)
        awaitMain("the banner shown") { events == listOf("ready", "show") }
    }

    @Test
    fun interstitialShowsWhenAskedAndCloses() {
        // Two interstitial slots run the same cycle; clearing events keeps each slot's sequence
        // apart.
        for (slotId in listOf("9000040", "9000041")) {
            events.clear()
            val adView = AdView(activity, AdRequestConfig.Builder().AdSize(20151020).slotId(slotId)
                .widthDp(300).heightDp(300).build())
            adView.setListener(listener)
            awaitMain("the interstitial loaded") { events == listOf("ready") }
            // Loading stops at ready; show and dismissed come only after showInterstialAd.
            adView.showInterstialAd()
            awaitMain("the interstitial closed") { events == listOf("ready", "show", "dismissed") }
        }
    }

    @Test
    fun aSlotWithoutChannelsFails() {
        // Slot "404" has no channels on the server, so the only event must be the failure.
        AdView(activity, AdRequestConfig.Builder().AdSize(20151019).slotId("404").build()).setListener(listener)
        awaitMain("the failure") { events.isNotEmpty() }
        assertTrue(events.single(), events.single().startsWith("failed: no channels"))
    }
}
