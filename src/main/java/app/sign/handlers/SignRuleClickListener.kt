/*
 * Retry click handler: each click makes the activity reload sign info via loadSignInfo.
 */
package app.sign.handlers

import android.view.View
import com.oblevel.topic.ui.sign.SignActivity

class SignRuleClickListener(private val activity: SignActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.loadSignInfo()
    }
}
