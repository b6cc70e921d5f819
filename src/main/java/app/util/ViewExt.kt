package app.util

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import app.init.ToastUtils
import kotlin.jvm.internal.Ref

/** Clicks closer together than this are dropped. */
const val THROTTLE_INTERVAL_MILLIS = 500L

/**
 * Throttled click: a second tap within THROTTLE_INTERVAL_MILLIS of the last handled one is dropped.
 */
fun View.setOnThrottledClickListener(listener: View.OnClickListener) {
    setOnClickListener(DebouncedClickListener(Ref.LongRef(), THROTTLE_INTERVAL_MILLIS, listener))
}

/** dp to pixels on the device's screen, e.g. dp(6) is 18 px at density 3. */
fun dp(value: Int): Int = ToastUtils.dp2px(value.toFloat())

fun showToast(context: Context, message: String) = ToastUtils.show(context, message)

fun showToast(context: Context, @StringRes resId: Int) = ToastUtils.show(context, resId)

@JvmName("showToastOn")
fun Context.showToast(message: String) = ToastUtils.show(this, message)

fun Context.toast(message: String) = ToastUtils.show(this, message)

fun toast(context: Context, @StringRes resId: Int) = ToastUtils.show(context, resId)

fun Context.showToastResource(@StringRes resId: Int) = ToastUtils.show(this, resId)

fun showToastRes(context: Context, @StringRes resId: Int) = ToastUtils.show(context, resId)

fun showLongToastRes(context: Context, @StringRes resId: Int) = ToastUtils.showLong(context, resId)
