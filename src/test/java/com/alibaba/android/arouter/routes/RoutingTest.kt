/*
 * Checks the generated route group for /app. loadInto fills a map from path to RouteMeta that must
 * hold 30 entries, and each activity destination must resolve through the package manager. It also
 * checks that a visitor navigating to a route that needs login gets LoginActivity, with the
 * original path in afterLoginPath.
 */
package com.alibaba.android.arouter.routes

import android.content.ComponentName
import android.content.Intent
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The /app route table against the manifest, and a login route opened by a visitor. */
@RunWith(RobolectricTestRunner::class)
class RoutingTest {
    @Test
    fun everyRoutedScreenIsDeclared() {
        val app = TestBackend.start()
        val atlas = HashMap<String, RouteMeta>()
        `ARouter$$Group$$app`().loadInto(atlas)
        assertEquals(30, atlas.size)
        for (meta in atlas.values) {
            // getActivityInfo throws NameNotFoundException for an activity the manifest doesn't
            // declare, which fails the test; routes of other types are skipped.
            if (meta.type == RouteType.ACTIVITY) app.packageManager.getActivityInfo(ComponentName(app, meta.destination), 0)
        }
    }

    @Test
    fun aVisitorOpeningALoginRouteGetsTheLoginScreenWithThePathToGoOnTo() {
        val app = TestBackend.start()
        ARouter.getInstance().build("/app/sign").navigation()
        var next: Intent? = null
        // also keeps the started intent in next while the condition tests it.
        awaitMain("the login screen") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertEquals("/app/sign", next!!.getStringExtra("afterLoginPath"))
    }
}
