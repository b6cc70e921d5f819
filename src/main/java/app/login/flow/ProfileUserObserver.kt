/*
 * Renders the logged-in user on the profile fragment. A user with a token gets the user group with
 * avatar, nickname, gold counts and invite section. A null user, or one without a token, gets the
 * login group and red pocket, with the sign and invite views hidden.
 */
package app.login.flow

import android.view.View
import androidx.lifecycle.Observer
import app.bootstrap.AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.ui.profile.ProfileFragment

class ProfileUserObserver(val fragment: ProfileFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val user = t as LoggedInUser?
        // update ui
        if (user?.token != null) {
            // pendingSource holds the last avatar URL requested, so repeated emissions with the
            // same avatar do not restart the Glide load; it changes only after a new load is
            // started.
            if (fragment.pendingSource != user.avatar) {
                Glide.with(fragment).load(user.avatar).placeholder(R.drawable.default_man)
                    .apply(RequestOptions.circleCropTransform()).into(fragment.avatar)
                fragment.pendingSource = user.avatar
            }
            // The logged-in branch leaves signLayout and signTomorrow as they were.
            fragment.userGroup.visibility = View.VISIBLE
            fragment.loginGroup.visibility = View.GONE
            fragment.redPocket.visibility = View.GONE
            fragment.nickname.text = user.name
            // Without userGold, both gold texts keep their previous values.
            user.userGold?.let { gold ->
                fragment.goldView.text = gold.current.toString()
                fragment.todayGold.text = gold.today.toString()
            }

            if (user.inviteCode != null) {
                fragment.inviteGroup.visibility = View.VISIBLE
                fragment.inviteCode.text = user.inviteCode
                // These texts come from the shared app view model; a null bindInvite clears both.
                fragment.inviteTitle.text = AppContext.appViewModel.bindInvite?.title
                fragment.inviteSubtitle.text = AppContext.appViewModel.bindInvite?.subTitle
            } else {
                fragment.inviteGroup.visibility = View.GONE
            }
        } else {
            fragment.userGroup.visibility = View.GONE
            fragment.signLayout.visibility = View.GONE
            fragment.signTomorrow.visibility = View.GONE
            fragment.loginGroup.visibility = View.VISIBLE
            fragment.redPocket.visibility = View.VISIBLE
            fragment.inviteGroup.visibility = View.GONE
        }
    }
}
