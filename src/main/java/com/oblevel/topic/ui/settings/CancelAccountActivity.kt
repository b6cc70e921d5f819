/*
 * Shows the logged-in user's avatar and name and lets them delete their account after confirming
 * in a dialog. A positive answer, with a session token present, starts loadData on the IO
 * dispatcher. The cancelResult observer reacts to the outcome: on success it clears the current
 * user and the push login, sets RESULT_OK and closes the screen, and every outcome shows a toast.
 */
package com.oblevel.topic.ui.settings

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.view.CommonDialog
import com.oblevel.topic.view.CommonLoadingDialog
import app.bootstrap.AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.appeal.DialogCallback as DialogClickListener
import app.base.BaseShareActivity as BaseActivity
import app.userinfo.loadData
import app.userinfo.ResultViewModel as CancelAccountViewModel

/**
 * 注销账号页面
 */
@Route(path = "/app/cancelaccount", extras = 1)
class CancelAccountActivity : BaseActivity(), View.OnClickListener {
    private val viewModel by lazy { ViewModelProvider(this).get(CancelAccountViewModel::class.java) }
    private lateinit var cancelAccountButton: Button
    private lateinit var avatarImage: ImageView
    private lateinit var nameText: TextView
    private lateinit var loadingDialog: CommonLoadingDialog

    /**
     * Gives other code access to the private loading dialog of a given activity.
     */
    companion object {
        fun getLoadingDialog(activity: CancelAccountActivity) = activity.loadingDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.oblevel.topic.R.layout.activity_cancel_account)
        setToolbarTitle(getString(com.oblevel.topic.R.string.user_log_off))
        cancelAccountButton = findViewById(com.oblevel.topic.R.id.cancel_account)
        nameText = findViewById(com.oblevel.topic.R.id.name_tv)
        cancelAccountButton.setOnClickListener(this)
        avatarImage = findViewById(com.oblevel.topic.R.id.user_icon)
        loadingDialog = CommonLoadingDialog.create(this)
        // The user info may be null, so the avatar and name may be null too. The name view then
        // shows empty text.
        val userInfo = AppContext.appViewModel.loggedInUser.value
        val avatar = userInfo?.avatar
        val nickName = userInfo?.name
        // Loads the avatar cropped to a circle and shows mine_logo as the placeholder.
        Glide.with(this).load(avatar).placeholder(com.oblevel.topic.R.drawable.mine_logo).apply(RequestOptions.circleCropTransform())
            .into(avatarImage)
        nameText.text = nickName

        // On SUCCESS, switchUser(null) and loginUmPushLogout run before the screen finishes, so
        // the deleted account is logged out locally first.
        viewModel.cancelResult.observe(this, {
            app.init.ToastUtils.show(
                this,
                when (it) {
                    CancelAccountViewModel.CancelAccountState.SUCCESS -> {
                        AppContext.apply {
                            switchUser(null)
                            loginUmPushLogout()
                        }
                        this.setResult(Activity.RESULT_OK)
                        finish()
                        com.oblevel.topic.R.string.cancel_account_success
                    }
                    CancelAccountViewModel.CancelAccountState.SMS_CODE_INVALID -> com.oblevel.topic.R.string.verify_code_invalid
                    CancelAccountViewModel.CancelAccountState.FAIL -> com.oblevel.topic.R.string.cancel_account_fail
                }
            )
            loadingDialog.cancel()
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.oblevel.topic.R.id.cancel_account -> {
                // Deletion always needs this confirmation, and nothing is sent until the positive
                // button is pressed.
                val dialog = CommonDialog(this, com.oblevel.topic.R.style.CustomDialog)
                dialog.setTitle(getString(com.oblevel.topic.R.string.cancel_confirm))
                dialog.setText(getString(com.oblevel.topic.R.string.oblevel_context))
                dialog.setNegativeButton(getString(com.oblevel.topic.R.string.cancel_cancel))
                dialog.setPositiveButton(getString(com.oblevel.topic.R.string.cancel_confirm))
                dialog.setListener(object : DialogClickListener {
                    override fun onClick(dialog: Dialog, isClickPositive: Boolean, content: String) {
                        // A positive click without a session token does nothing, and the dialog is
                        // closed in every case.
                        if (isClickPositive) {
                            val sessionId = AppContext.appViewModel.loggedInUser.value?.token
                            if (sessionId != null) {
                                viewModel.apply {
                                    val userId = AppContext.appViewModel.loggedInUser.value?.id
                                    // Runs on the IO dispatcher inside viewModelScope. The user id
                                    // may be null and is passed as it is.
                                    viewModelScope.launch(Dispatchers.IO) { loadData(sessionId, userId) }
                                }
                            }
                        }
                        dialog.cancel()
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * loadingDialog is private and is assigned early in onCreate, before any observer or click
     * handler can use it.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.cancel()
    }
}
