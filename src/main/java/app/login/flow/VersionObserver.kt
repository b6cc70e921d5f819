/*
 * Shows the version from an UpdateResponse by formatting the update_info string resource with
 * response.version; a null emission throws at the cast.
 */
package app.login.flow

import androidx.lifecycle.Observer
import com.oblevel.topic.R
import com.oblevel.topic.data.model.UpdateResponse
import com.oblevel.topic.ui.profile.ProfileFragment

class VersionObserver(val fragment: ProfileFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val response = t as UpdateResponse
        fragment.versionText.text = String.format(
            fragment.getString(R.string.update_info),
            response.version
        )
    }
}
