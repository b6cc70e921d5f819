package app.base

import android.view.View

/**
 * Shared instance that takes taps on the loading footer and ignores them.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Consumes clicks without doing anything
    }

}
