/*
 * Fills the user-info screen from the observed logged-in user, loading the avatar as a circle and
 * then filling each bindable field. Each field shows the placeholder text with a visible arrow
 * when unset. When set, it shows the bound value with a hidden arrow and a non-clickable row. A
 * user without a token closes the activity instead.
 */
package app.userinfo

import android.view.View
import androidx.lifecycle.Observer
import app.bootstrap.AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.data.model.StartupConfigResponse
import com.oblevel.topic.ui.settings.UserInfoActivity

class UserInfoObserver<T>(
    private val activity: UserInfoActivity
) : Observer<T> {
    override fun onChanged(t: T) {
        // The value is cast unchecked, so this observer only works when fed LoggedInUser values;
        // null goes to the finish branch.
        val user = t as LoggedInUser?
        var dialogTime: Int?
        if (user?.token != null) {
            Glide.with(activity).load(user.avatar).placeholder(
                R.drawable.default_head
            ).apply(RequestOptions.circleCropTransform()).into(activity.mAvatar)
            activity.mUserName.text = user.name
            val masterNickName = user.masterNickName
            val inviteCode: String? = if (masterNickName.isNullOrBlank()) {
                val bindInvite: StartupConfigResponse.BindInvite? = AppContext.appViewModel.bindInvite
                dialogTime = AppContext.dialogTime
                // This inner user shadows the observed one, so registerTime comes from the
                // app-wide logged-in user, not from t.
                val user = AppContext.appViewModel.loggedInUser.value
                val time = user?.registerTime
                if (bindInvite != null && dialogTime != null && time != null) {
                    // The invite code can only be bound within limitDays of registration
                    if (dialogTime - time > bindInvite.limitDays * 3600 * 24) {
                        UserInfoActivity.getBindInviteCodeLayout(activity).visibility = View.GONE
                    } else {
                        UserInfoActivity.getBindInviteCodeLayout(activity).visibility = View.VISIBLE
                    }

                } else {
                    // A missing invite config, dialog time or register time hides the invite row.
                    UserInfoActivity.getBindInviteCodeLayout(activity).visibility = View.GONE
                }
                activity.mBindInviteCodeArrow.visibility = View.VISIBLE
                activity.getString(R.string.plese_set)

            } else {
                // Once a master is bound, the row stays visible to show the name but no longer
                // responds to taps.
                UserInfoActivity.getBindInviteCodeLayout(activity).visibility = View.VISIBLE
                UserInfoActivity.getBindInviteCodeLayout(activity).setClickable(false)
                activity.mBindInviteCodeArrow.visibility = View.INVISIBLE
                user.masterNickName
            }
            activity.mMasterName.text = inviteCode

            val phone = user.phone
            activity.mPhoneNum.text = if (phone.isNullOrBlank()) {
                activity.mBindPhoneArrow.visibility = View.VISIBLE
                activity.getString(R.string.plese_set)
            } else {
                activity.mBindPhone.setClickable(false)
                activity.mBindPhoneArrow.visibility = View.INVISIBLE
                user.phone
            }

            val wxNickName = user.wxNickName
            activity.mWX.text = if (wxNickName.isNullOrBlank()) {
                activity.mBindWXArrow.visibility = View.VISIBLE
                activity.getString(R.string.plese_set)
            } else {
                activity.mBindWX.setClickable(false)
                activity.mBindWXArrow.visibility = View.INVISIBLE
                user.wxNickName
            }
            val alipayNickName = user.alipayNickName
            activity.mAlipay.text = if (alipayNickName.isNullOrBlank()) {
                activity.mBindAlipayArrow.visibility = View.VISIBLE
                activity.getString(R.string.plese_set)
            } else {
                activity.mBindAlipay.setClickable(false)
                activity.mBindAlipayArrow.visibility = View.INVISIBLE
                user.alipayNickName
            }
        } else {
            // A null user or token closes the screen rather than showing placeholders.
            activity.finish()
        }
    }
}
