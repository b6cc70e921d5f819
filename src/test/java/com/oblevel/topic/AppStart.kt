package com.oblevel.topic

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.bootstrap.AppContext
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README, "Start"), not a test: surefire runs it only when it is named. It starts
 * stubs/server, launches the app through its launcher intent under Robolectric and goes on as a user
 * would: agrees to the privacy terms, passes the splash and opens each main tab, writing a PNG and
 * the visible text of every screen to target/screens. -Dapp.route=/app/... opens that screen from
 * the main screen as well; -Dapp.login=<phone> logs that phone in by SMS code first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val out = File("target/screens").apply { mkdirs() }
    private var shots = 0

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Two seconds on the main looper's clock and of real time, for loads on background threads. */
    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    private fun shoot(name: String, root: View) {
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE) }.also { root.draw(it) }
        val base = "%02d-%s".format(++shots, name)
        File(out, "$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val text = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
            if (view is TextView && view.text.isNotBlank()) text += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        File(out, "$base.txt").writeText(text.joinToString("\n"))
        println("screen $base: ${text.joinToString(" | ")}")
    }

    private fun shoot(activity: Activity) {
        idle(1)
        shoot(activity.javaClass.simpleName, activity.window.decorView)
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.let {
            shoot(activity.javaClass.simpleName + "-dialog", it.window!!.decorView)
        }
    }

    /** The next screen of the app that was started (ARouter starts it after its interceptor threads); others, such as the permission request, are passed over. */
    private fun next(from: Activity): Activity {
        var intent: Intent? = null
        awaitMain("${from.javaClass.simpleName} opening a screen") {
            while (intent == null) intent = (shadowOf(from).nextStartedActivity ?: break).takeIf { it.component?.packageName == from.packageName }
            intent != null
        }
        val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun start() {
        val app = TestBackend.start()
        System.getProperty("app.login")?.takeIf { it.isNotEmpty() }?.let { TestBackend.login(it) }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        launch.setClassName(app, launcher.name)
        val splash = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity::class.java), launch).setup().get()
        shoot(splash)
        // The privacy terms: the user agrees.
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }
            ?.findViewById<View>(R.id.positive_btn)?.performClick()
        // The permissions the splash asks for: the user allows them.
        shadowOf(splash).lastRequestedPermission?.let { request ->
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        awaitMain("the start-up config") { AppContext.appViewModel.startupConfig.value != null }
        // The splash image loads from stubs/server (the ad path hides its view).
        awaitMain("the splash image") { splash.findViewById<ImageView>(R.id.image).let { it.drawable != null || !it.isShown } }
        shoot(splash)
        // The splash image or ad runs its time, then the main screen opens.
        idle(6)
        val main = next(splash)
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        for (i in 0 until nav.menu.size()) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            settle()
            shoot(main.javaClass.simpleName + "-" + nav.menu.getItem(i).title, main.window.decorView)
        }
        System.getProperty("app.route")?.takeIf { it.isNotEmpty() }?.let { route ->
            ARouter.getInstance().build(route).navigation(main)
            idle(1)
            shoot(next(main))
        }
        TestBackend.stopSdks()
    }
}
