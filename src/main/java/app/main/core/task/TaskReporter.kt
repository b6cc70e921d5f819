package app.main.core.task

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.FileProvider
import com.oblevel.topic.PackageAppBroadcastReceiver
import com.oblevel.topic.data.model.TaskItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * App tasks (download, open, score): whether the task's app is installed or its APK downloaded,
 * its download and install, and the callbacks registered per app.
 */
object TaskReporter {

    /** progress: 0-100 while the app's APK downloads, -1 when the download failed. */
    fun interface AppCallback {
        fun onAppChanged(app: TaskItem.App, progress: Int)
    }

    /** Keyed by package name: an app's missionId changes once its mission is created. */
    class CallbackRegistry {
        private val callbacks = mutableMapOf<String, MutableList<AppCallback>>()

        fun register(app: TaskItem.App, callback: AppCallback) {
            callbacks.getOrPut(app.packageName) { mutableListOf() }.add(callback)
        }

        fun unregister(app: TaskItem.App, callback: AppCallback) {
            callbacks[app.packageName]?.remove(callback)
        }

        fun notify(app: TaskItem.App, progress: Int) {
            callbacks[app.packageName]?.toList()?.forEach { it.onAppChanged(app, progress) }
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

    /**
     * Downloads the app's APK from its address (schema) to apkFile, telling the app's callbacks
     * the progress on the main thread; false when it failed.
     */
    suspend fun download(application: Application, app: TaskItem.App): Boolean {
        val file = apkFile(application, app)
        val part = File(file.path + ".part")
        val done = withContext(Dispatchers.IO) {
            try {
                val connection = URL(app.schema).openConnection()
                val total = connection.contentLength.toLong()
                var read = 0L
                var shown = -1
                connection.getInputStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var n = input.read(buffer)
                        while (n >= 0) {
                            output.write(buffer, 0, n)
                            read += n
                            val progress = if (total > 0) (read * 100 / total).toInt() else shown
                            // the main thread hears each new percentage once, not every buffer
                            if (progress != shown) {
                                shown = progress
                                withContext(Dispatchers.Main) { callbackRegistry.notify(app, progress) }
                            }
                            n = input.read(buffer)
                        }
                    }
                }
                (total < 0 || read == total) && part.renameTo(file)
            } catch (e: IOException) {
                false
            }
        }
        if (!done) {
            part.delete()
            callbackRegistry.notify(app, -1)
        }
        return done
    }

    /** Installs the downloaded APK through the app's FileProvider; the package's install is tracked. */
    fun install(context: Context, app: TaskItem.App) {
        val apk = apkFile(context.applicationContext as Application, app)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".youliaofileprovider", apk)
        PackageAppBroadcastReceiver.pendingPackages.add(app.packageName)
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
