/*
 * Shows a short toast from either a ready string or a string resource id, making a new Toast and
 * showing it at once on each call.
 */
package com.oblevel.sdk.news.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * The news module's short toasts.
 */
object ToastUtil {
    fun showShortToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun showShortToast(context: Context, @StringRes text: Int) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
