/*
 * Click listener that runs the view holder's retry callback on each tap.
 */
package app.base

import android.view.View

class RetryClickListener(val viewHolder: LoadStateViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewHolder.retryCallback.invoke()
    }

}
