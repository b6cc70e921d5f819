/*
 * Thin delegates shared by the screens. Toasts and dp conversion go to ToastUtils, click
 * throttling to setOnThrottledClickListener, Glide requests to Glide.with, and devices to
 * ApiCallHelper.buildDevice. URL encoding and decoding use UTF-8.
 */
package app.util

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.init.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.oblevel.topic.data.model.Device
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Small helpers the screens share: toasts, sizes, click throttling, Glide and text encoding.
 */
object CommonUtils {

    fun showToast(context: Context, @StringRes resId: Int) = ToastUtils.show(context, resId)

    fun showToast(context: Context, message: String) = ToastUtils.show(context, message)

    fun showToastText(context: Context, message: String) = ToastUtils.show(context, message)

    /**
     * The int dp is widened to float for ToastUtils.dp2px.
     */
    fun dp2px(dp: Int): Int = ToastUtils.dp2px(dp.toFloat())

    /**
     * As a member extension, this is callable only with CommonUtils in scope or imported. Taps
     * within 500 ms of the last handled tap are dropped.
     */
    fun View.setClickListener(listener: View.OnClickListener) = setOnThrottledClickListener(listener)

    fun glideWith(fragment: Fragment): RequestManager = Glide.with(fragment)

    /**
     * Glide.with(view) ties the requests to the lifecycle of the view's host.
     */
    fun glide(view: View): RequestManager = Glide.with(view)

    fun buildDevice(userId: String?, ts: Long): Device = ApiCallHelper.buildDevice(userId, ts)

    /**
     * "+" decodes to a space, and a malformed % escape throws IllegalArgumentException.
     */
    fun decode(text: String): String = URLDecoder.decode(text, "UTF-8")

    /**
     * null encodes as "", and "a b" becomes "a+b".
     */
    fun urlEncode(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")

    /**
     * At most length characters from start, e.g. cutText("abcdef", 0, 3) gives "abc".
     */
    fun cutText(text: String, start: Int, length: Int): String =
        if (text.length <= start + length) text.substring(minOf(start, text.length)) else text.substring(start, start + length)
}
