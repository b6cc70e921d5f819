/*
 * Forwards a click to delegate unless it comes within intervalMillis of the last forwarded click;
 * that time is stored after delegate returns.
 */
package app.util

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener(val lastClickTime: Ref.LongRef, val intervalMillis: Long, val delegate: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        if (System.currentTimeMillis() > lastClickTime.element + intervalMillis) {
            delegate.onClick(v)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
