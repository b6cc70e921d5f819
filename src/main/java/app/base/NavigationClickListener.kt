/*
 * Click listener that finishes the given activity on toolbar navigation.
 */
package app.base

import android.view.View

class NavigationClickListener(val activity: BaseShareActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }

}
