/*
 * Switches the status bar between dark and light icons, makes it transparent or colored, and reads
 * its height and the night-mode setting. The public setLightStatusBar overloads use
 * RomHelper.romType() to pick one of three routes: a reflective extra-flag call on the window, a
 * reflective write into a hidden window-params field, or the platform systemUiVisibility flags.
 * Each private helper accepts either an Activity or a Window and does nothing for any other
 * object. Reflection failures are swallowed, so on a system without those members the calls leave
 * the bar unchanged.
 */
package com.oblevel.sdk.news.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import java.lang.reflect.Field
import rom.RomHelper

@Keep
object StatusBarUtil {

    /**
     * Looks up a LayoutParams class and its dark-mode flag by reflection, then calls the window's
     * setExtraFlags(value, mask). Passing the flag as both arguments sets that bit, and passing 0
     * with the flag as the mask clears only that bit. A missing class, field or method throws and
     * is caught, which leaves the window untouched.
     */
    private fun miuiSetStatusBarLightMode(inst: Any?, darkmode: Boolean) {
        var window: Window? = null
        if (inst is Activity) {
            window = inst.window
        } else if (inst is Window) {
            window = inst
        }
        if (window != null) {
            val clazz: Class<Window> = window.javaClass
            try {
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField =
                    clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (darkmode) {
                    //状态栏亮色且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag)
                }

                // The light-status-bar flag of systemUiVisibility exists only from API 23, so
                // older systems stop after the extra-flag call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return
                }
                // When RomHelper reports support, the platform flag is set as well, so both
                // mechanisms agree. Each branch assigns the whole systemUiVisibility value, which
                // drops any other flags already set.
                val isSupportDarkStatusBarIcon = RomHelper.supportsDarkStatusBarIcon()

                if (isSupportDarkStatusBarIcon) {
                    //状态栏亮色且黑色字体
                    if (darkmode) {
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Replaces decorView.systemUiVisibility outright, so flags set elsewhere are lost. darkMode
     * true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons, and isFullMode adds
     * LAYOUT_FULLSCREEN so content extends under the bar.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun setAndroidNativeLightStatusBar(inst: Any?, darkMode: Boolean, isFullMode: Boolean) {
        var decorView: View? = null
        if (inst is Activity) {
            decorView = inst.window.decorView
        } else if (inst is Window) {
            decorView = inst.decorView
        }
        if (decorView == null) {
            return
        }
        if (darkMode) {
            decorView.systemUiVisibility = if (isFullMode) {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            decorView.systemUiVisibility = if (isFullMode) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    /**
     * Flips one bit in a hidden int field of WindowManager.LayoutParams. OR sets the bit and AND
     * with the inverted bit clears it, leaving the field's other bits as they were. The params
     * must be assigned back to window.attributes for the change to reach the window. Returns true
     * only if every reflective step and the write succeeded.
     */
    private fun setFlymeLightStatusBar(inst: Any?, dark: Boolean): Boolean {
        var result = false
        var window: Window? = null
        if (inst is Activity) {
            window = inst.window
        } else if (inst is Window) {
            window = inst
        }
        if (window != null) {
            try {
                val winParams = window.attributes
                val darkFlag: Field = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags: Field = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(winParams)
                value = if (dark) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(winParams, value)
                window.attributes = winParams
                result = true
            } catch (e: Throwable) {
            }

        }
        return result
    }


    /**
     * Does nothing below API 23, or for any romType value other than 1, 2 or 3. For type 2 the
     * reflective field route runs only on exactly API 23: SDK 23 goes to setFlymeLightStatusBar,
     * while SDK 24 and later go to setAndroidNativeLightStatusBar.
     */
    fun setLightStatusBar(activity: Activity, dark: Boolean, isFullMode: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (RomHelper.romType()) {
                // MIUI
                1 -> miuiSetStatusBarLightMode(activity, dark)
                // Flyme
                2 -> if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    setAndroidNativeLightStatusBar(activity, dark, isFullMode)
                } else {
                    setFlymeLightStatusBar(activity, dark)
                }
                3 -> setAndroidNativeLightStatusBar(activity, dark, isFullMode)
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun setLightStatusBar(window: Window, dark: Boolean, isFullMode: Boolean) {
        when (RomHelper.romType()) {
            // MIUI
            1 -> miuiSetStatusBarLightMode(window, dark)
            // Flyme
            2 -> if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                setAndroidNativeLightStatusBar(window, dark, isFullMode)
            } else {
                setFlymeLightStatusBar(window, dark)
            }
            3 -> setAndroidNativeLightStatusBar(window, dark, isFullMode)
        }
    }

    /**
     * On API 21 and later, clearing the translucent flag and enabling system-bar background
     * drawing is what lets statusBarColor take effect. The layout flags then let content draw
     * beneath the transparent bar. This overwrites systemUiVisibility, so call setLightStatusBar
     * after this method or its light-icon flag is lost. Older systems fall back to the
     * translucent-status window flag.
     */
    fun transparencyBar(activity: Activity) {
        val version = Build.VERSION.SDK_INT
        val window = activity.window
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT

            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
    }

    /**
     * colorId is a color resource id, not a color value, and it is resolved through the
     * single-argument getColor, which uses no theme. Below API 21 nothing happens.
     */
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(colorId)
        }
    }

    /**
     * Reads the status_bar_height resource id from the platform's internal dimen class by
     * reflection and converts it to pixels for this context's density. Any failure is logged and
     * yields 0, so callers must tolerate a zero height.
     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        try {
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val obj = clazz.newInstance()
            val field = clazz.getField("status_bar_height")
            val sbar = field.get(obj).toString().toInt()
            statusBarHeight = context.resources.getDimensionPixelSize(sbar)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return statusBarHeight
    }

    /**
     * Masks uiMode down to its night bits and returns true only when they equal UI_MODE_NIGHT_NO.
     * Both UI_MODE_NIGHT_YES and UI_MODE_NIGHT_UNDEFINED give false.
     */
    fun getDarkModeStatus(context: Context): Boolean {
        val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightMode == Configuration.UI_MODE_NIGHT_NO
    }
}
