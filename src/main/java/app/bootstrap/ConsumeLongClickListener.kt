/*
 * Returning true marks every long click as handled, so no default action follows.
 */
package app.bootstrap

import android.view.View

object ConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}
