/*
 * Checks how the news module sets its current city, against the test backend. Each test clears the
 * module's shared preferences so that no earlier city is stored. The first test jumps through
 * SideBar's letter index, clicks a row in ChooseCityActivity, and expects LocationCityManager and
 * the city live data to agree. The second wraps the app's AmapLocationProvider to count calls. A
 * selected city answers requestLocation without a call, and a cleared one leads to exactly one
 * call.
 */
package com.oblevel.sdk.news

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AmapLocationProvider
import com.oblevel.sdk.news.provider.LocationProvider
import com.oblevel.sdk.news.provider.LocationStatus
import com.oblevel.sdk.news.provider.ResultCallback
import com.oblevel.sdk.news.ui.city.ChooseCityActivity
import com.oblevel.sdk.news.ui.city.CityInfo
import com.oblevel.sdk.news.ui.city.view.SideBar
import com.oblevel.sdk.news.utils.LocationCityManager
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The city the news module keeps: picked in ChooseCityActivity, or asked of the app's AMap provider. */
@RunWith(RobolectricTestRunner::class)
class CityLocationTest {

    @Before
    fun startTheModule() {
        TestBackend.startAgreed()
        // commit writes synchronously, so the cleared state holds before the test runs.
        SdkAppInstance.sharedPreferences.edit().clear().commit()
    }

    @After
    fun reset() {
        TestBackend.stopSdks()
    }

    private fun city() = SdkAppInstance.appViewModel.cityLiveData.value

    @Test
    fun aCityChosenInThePickerBecomesTheCurrentCity() {
        val activity = Robolectric.buildActivity(ChooseCityActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the letter index jumps to "H"
        val sideBar = activity.findViewById<SideBar>(R.id.side_bar)
        // Aims at the middle of the letter's band. For example, if H were index 7 of 26 letters in
        // a 520-pixel bar, y = 7.5 * 520 / 26 = 150.
        val y = (SideBar.LETTERS.indexOf("H") + 0.5f) * sideBar.height / SideBar.LETTERS.size
        val now = SystemClock.uptimeMillis()
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Casts every child to TextView and throws if no row reads 杭州, so the jump must bring that
        // row into view.
        val row = (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "杭州" }
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals("杭州", LocationCityManager.getCurrentCity())
        assertEquals(CityInfo("杭州", LocationStatus.SUCCESS), city())
    }

    @Test
    fun aStoredCityAnswersAtOnceAndAmapFindsNoFixOnThisMachine() {
        // The provider the app installed; it is wrapped below so calls are counted and still
        // delegated.
        val amap = SdkAppInstance.locationProvider!!
        assertTrue(amap is AmapLocationProvider)
        var asked = 0
        SdkAppInstance.locationProvider = object : LocationProvider {
            override fun getLocationInfo(callback: ResultCallback) {
                asked++
                amap.getLocationInfo(callback)
            }
        }
        // With selectCity set, requestLocation answers from it on the main looper, and the
        // provider is never asked.
        LocationCityManager.selectCity = "南京"
        OblevelNewsSdk.requestLocation()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CityInfo("南京", LocationStatus.SUCCESS), city())
        assertEquals(0, asked)

        // Once selectCity is cleared, requestLocation asks the provider, whose answer arrives off
        // the main thread and is awaited.
        LocationCityManager.selectCity = ""
        OblevelNewsSdk.requestLocation()
        awaitMain("AMap's answer") { city()?.status == LocationStatus.FAILED }
        assertEquals(1, asked)
    }
}
