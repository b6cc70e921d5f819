package app.main.core.task

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import com.oblevel.topic.data.model.TaskItem
import java.io.File

/**
 * App tasks (download, open, score): whether the task's app is installed or its APK downloaded,
 * and the callbacks registered per app.
 */
object TaskReporter {

    fun interface AppCallback {
        fun onAppChanged(app: TaskItem.App)
    }

    class CallbackRegistry {
        private val callbacks = mutableMapOf<TaskItem.App, MutableList<AppCallback>>()

        fun register(app: TaskItem.App, callback: AppCallback) {
            callbacks.getOrPut(app) { mutableListOf() }.add(callback)
        }

        fun unregister(app: TaskItem.App, callback: AppCallback) {
            callbacks[app]?.remove(callback)
        }
    }

    val callbackRegistry = CallbackRegistry()

    fun isAppInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun apkFile(application: Application, app: TaskItem.App): File =
        File(application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "${app.md5}.apk")

    fun isApkDownloaded(application: Application, app: TaskItem.App): Boolean = apkFile(application, app).exists()
}
