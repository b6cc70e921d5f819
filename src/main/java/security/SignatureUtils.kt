/*
 * Collects the device and app details that go into a backend request, and hashes content together
 * with the app key to sign it. Screen size comes from the app's display metrics, and version code
 * and name from the package's own info.
 */
package security

import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import app.bootstrap.AppContext
import com.oblevel.sdk.news.utils.md5
import com.oblevel.topic.data.model.Device

/**
 * Builds the device block that every request to the app's backend carries, and signs it.
 */
object SignatureUtils {

    /**
     * ts is copied into the block as given, so the caller chooses the timestamp.
     */
    fun createDevice(ts: Long): Device {
        val context = AppContext.appContext
        val metrics = context.resources.displayMetrics
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // ANDROID_ID can be null; androidId keeps the null, while deviceId falls back to an empty
        // string.
        val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return Device(
            androidId = androidId,
            brand = Build.BRAND,
            channel = AppContext.channelName ?: "",
            deviceId = androidId ?: "",
            model = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
            osVersionInt = Build.VERSION.SDK_INT,
            screenHeight = metrics.heightPixels,
            screenWidth = metrics.widthPixels,
            ts = ts,
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo),
            versionName = packageInfo.versionName ?: "",
        )
    }

    /**
     * The MD5 of the content followed by the app key.
     */
    fun sign(content: String): String = (content + AppContext.appKey).md5()
}
