package rom

import android.os.Build

/**
 * Tells StatusBarUtil which ROM runs: 1 MIUI, 2 Flyme, 3 any other ROM from M on (the platform's
 * light status bar flag), 0 none of these.
 */
object RomHelper {

    fun romType(): Int = when {
        miuiVersion() != null -> 1
        Build.DISPLAY.contains("flyme", ignoreCase = true) -> 2
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> 3
        else -> 0
    }

    /**
     * MIUI takes the platform's dark status bar icons from MIUI 9 on; other ROMs from M on.
     */
    fun supportsDarkStatusBarIcon(): Boolean {
        val miui = miuiVersion() ?: return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        return (miui.removePrefix("V").toIntOrNull() ?: 0) >= 9
    }

    private fun miuiVersion(): String? = try {
        val properties = Class.forName("android.os.SystemProperties")
        (properties.getMethod("get", String::class.java).invoke(null, "ro.miui.ui.version.name") as String)
            .ifEmpty { null }
    } catch (e: Exception) {
        null
    }
}
