/*
 * Holds a singleton whose clock gives whole Unix seconds. Companion helpers show short and long
 * toasts from text or string resources and convert dp to pixels.
 */
package app.init

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * The clock that stamps requests to the app's backend, and the app's toasts.
 */
class ToastUtils private constructor() {

    /**
     * Integer division truncates, so 1999 ms gives 1 s.
     */
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    companion object {
        val instance = ToastUtils()

        fun show(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        fun show(context: Context, @StringRes resId: Int) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }

        fun showLong(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

        fun showLong(context: Context, @StringRes resId: Int) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
        }

        /**
         * Shows the same short toast as show with a resource id.
         */
        fun showToast(context: Context, @StringRes resId: Int) = show(context, resId)

        /**
         * Uses the system display density and adds 0.5 before truncating, which rounds: 10 dp at
         * density 2.75 is 27.5 + 0.5, giving 28 px.
         */
        fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
