/*
 * Sends an install-complete analytics event when a package listed in the shared pendingPackages
 * set finishes installing.
 */
package com.oblevel.topic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.AnalyticsReporter

/**
 * 包安装完成，上传日志
 */
class PackageAppBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_PACKAGE_ADDED == intent?.action) {
            // The data of a package-added broadcast is a package: URI, so
            // "package:com.example.app" yields "com.example.app".
            val packageName = intent.data?.schemeSpecificPart
            if (packageName != null && pendingPackages.contains(packageName)) {
                AnalyticsReporter.trackEvent(
                    "download_task_install_complete", mapOf(
                        "p" to packageName
                    )
                )
            }
        }
    }

    companion object {
        /**
         * This set lives only in memory for the process, and this receiver never removes entries
         * from it.
         */
        val pendingPackages: MutableSet<String> = mutableSetOf()
    }
}
