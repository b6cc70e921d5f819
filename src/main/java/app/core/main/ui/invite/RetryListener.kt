package app.core.main.ui.invite

import android.view.View

/**
 * The invite screen's retry on its network error view: a tap runs onClick().
 */
abstract class RetryListener : View.OnClickListener {
    abstract fun onClick()

    override fun onClick(v: View) = onClick()
}
