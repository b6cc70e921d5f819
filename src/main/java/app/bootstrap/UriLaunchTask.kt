/*
 * Leaves the splash activity exactly once. A uri with the landscapeweb prefix opens through
 * ARouter with backToMain set. Any other launch starts TrueMainActivity with the uri and
 * increments a stored launch counter. Both paths then finish the splash activity.
 */
package app.bootstrap

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.MainActivity
import com.oblevel.topic.R
import com.oblevel.topic.TrueMainActivity

class UriLaunchTask(private val mainActivity: MainActivity) : Runnable {
    override fun run() {
        // 已经执行过跳转则直接返回
        if (mainActivity.navigationDone.getAndSet(true)) return

        val uri = mainActivity.intent.getParcelableExtra<Uri>("uri")
        AppContext.appViewModel
            .loggedInUser.observeForever(LoginStatusObserver)
        if (uri != null && uri.toString().startsWith("oblevel://app/app/landscapeweb")) {
            ARouter.getInstance()
                .build(uri)
                .withBoolean("backToMain", true)
                .navigation()
        } else {
            val mainIntent = Intent(mainActivity, TrueMainActivity::class.java)
            mainIntent.putExtra("uri", uri)
            if (mainActivity.viewModel == null) throw NullPointerException()
            // active_count reads as 0 when absent, so the first launch stores 1.
            val count = AppContext.sharedPreferences.getInt("active_count", 0) + 1
            AppContext.sharedPreferences.edit().putInt("active_count", count).apply()
            mainActivity.startActivity(mainIntent)
            mainActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        mainActivity.finish()
    }
}
