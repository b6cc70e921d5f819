/*
 * Passes each emitted SignInfo's info to the fragment's updateSignState; a null emission throws at
 * the cast.
 */
package app.login.flow

import androidx.lifecycle.Observer
import app.bootstrap.SignInfo
import com.oblevel.topic.ui.profile.ProfileFragment

class ProfileTaskObserver(val fragment: ProfileFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val signInfo = t as SignInfo
        fragment.updateSignState(signInfo.info)
    }
}
