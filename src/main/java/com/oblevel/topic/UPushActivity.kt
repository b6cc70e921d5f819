/*
 * Handles a push notification click by reading extra.url from the message body and routing to it.
 * It uses ARouter when the main screen already heads a running task, and otherwise starts
 * MainActivity with the uri. The activity closes itself in every case.
 */
package com.oblevel.topic

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.util.AnalyticsReporter
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.message.UmengNotifyClickActivity
import org.json.JSONObject

class UPushActivity : UmengNotifyClickActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upush)
    }

    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        val body = intent?.getStringExtra("body")
        // A null body, or a missing extra or url key, throws here, and the catch just closes the
        // activity without navigating.
        try {
            val jsonObject = JSONObject(body)
            val extra = jsonObject.getJSONObject("extra")
            val uri = extra.getString("url")
            openUri(Uri.parse(uri))

        } catch (e: Exception) {
            finish()
        }
    }


    fun openUri(uri: Uri) {
        // resolveActivity gives the ComponentName of TrueMainActivity, or null if it can't be
        // resolved. That name is compared with each task's base activity.
        val mainIntent = packageManager.let {
            Intent(
                this,
                TrueMainActivity::class.java
            ).resolveActivity(
                it
            )
        }
        // Main screen already runs in a task: route directly instead of relaunching
        val isMainActivityStarted = if (mainIntent != null) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only up to 10 running tasks are checked. On recent Android versions, getRunningTasks
            // returns only the caller's own tasks.
            activityManager.getRunningTasks(10).any {
                it.baseActivity == mainIntent
            }
        } else {
            false
        }


        if (isMainActivityStarted) {
            ARouter.getInstance().build(uri).navigation(this)
            finish()
        } else {
            // The cold-start path opens MainActivity rather than TrueMainActivity and passes the
            // uri as the Parcelable extra "uri".
            val intent = Intent(this, MainActivity::class.java)
                .apply {
                    putExtra("uri", uri)
                }
            startActivity(intent)
            AnalyticsReporter.trackEvent("enter_app_push")

            finish()
        }

    }

}
