/*
 * Applies Boolean LiveData values to a LoginActivity's views, with mode choosing the part of the
 * login screen that changes. Mode 0 swaps the WeChat and phone login groups and sets the toggle
 * icon and text to offer the other method, and mode 1 shows or hides fenroniaLoginLayout.
 */
package com.oblevel.topic.ui.login

import android.view.View
import androidx.lifecycle.Observer
import com.oblevel.topic.R

class LoginUiObserver<T>(
    val mode: Int,
    val target: Any?
) : Observer<T> {

    override fun onChanged(value: T) {
        // A mode other than 0 or 1 throws NullPointerException on the first value.
        when (mode) {
            0 -> {
                // 切换微信登录与手机号登录界面
                if (value as Boolean) {
                    (target as LoginActivity).wxLoginGroup.visibility = View.GONE
                    target.phoneLoginGroup.visibility = View.VISIBLE
                    target.otherLoginIcon.setImageResource(R.mipmap.background_wx_icon)
                    target.otherLoginText.text = target.getString(R.string.text_wx_login)
                } else {
                    (target as LoginActivity).wxLoginGroup.visibility = View.VISIBLE
                    target.phoneLoginGroup.visibility = View.GONE
                    target.otherLoginIcon.setImageResource(R.mipmap.background_phone_icon)
                    target.otherLoginText.text = target.getString(R.string.text_phone_login)
                }
            }

            1 -> {
                // 控制闪验一键登录入口的显示
                if (value as Boolean) {
                    (target as LoginActivity).fenroniaLoginLayout.visibility = View.VISIBLE
                } else {
                    (target as LoginActivity).fenroniaLoginLayout.visibility = View.GONE
                }
            }

            else ->
                throw NullPointerException()
        }
    }
}
