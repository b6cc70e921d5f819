/*
 * Shows the logged-in user's profile rows and sends each tap to its own path: dialogs for avatar
 * and nickname, routes for inviter code and phone, a WeChat auth request, an Alipay bind, and
 * logout. viewModel takes nickname, avatar and logout, while bindViewModel takes the WeChat and
 * Alipay binds; both report through UserInfoStateObserver. A photo goes from ChoosePhotoDialog
 * through onActivityResult, where it is compressed, back to the dialog's callback, which uploads
 * it. Views must be looked up in onCreate before any click or observer reads them.
 */
package com.oblevel.topic.ui.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.base.BaseShareActivity as BaseActivity
import app.bootstrap.AppContext
import app.userinfo.AlipayBindLambda
import app.userinfo.BindInviteCodeTask
import app.userinfo.BindInviteCodeViewModel
import app.userinfo.UserInfoObserver
import app.userinfo.UserInfoStateObserver
import app.userinfo.UserInfoUiModel
import app.userinfo.UserInfoViewModel
import app.userinfo.WechatBindLambda
import app.userinfo.uploadAvatar
import app.util.CompressImageJob
import app.util.MediaFileHelper
import app.util.WeChatShare
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.view.ChoosePhotoDialog
import com.oblevel.topic.view.CommonLoadingDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 个人信息: avatar (uploaded to the object storage), nickname, inviter code, bound phone, WeChat
 * and Alipay, logout. Opened by the profile tab and by WXEntryActivity, which hands back the
 * WeChat code of a bind through onNewIntent.
 */
@Route(path = "/app/userinfo", extras = 1)
class UserInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Lets code outside the class reach the private invite-code row and bindViewModel, given the
     * activity.
     */
    companion object {
        fun getBindInviteCodeLayout(activity: UserInfoActivity): View = activity.mBindInviteCodeLayout

        fun getViewModel(activity: UserInfoActivity): UserInfoViewModel = activity.bindViewModel
    }

    lateinit var mAvatar: ImageView
    lateinit var mUserName: TextView
    private lateinit var mBindInviteCodeLayout: View
    lateinit var mBindInviteCodeArrow: View
    lateinit var mMasterName: TextView
    lateinit var mBindPhone: View
    lateinit var mPhoneNum: TextView
    lateinit var mBindPhoneArrow: View
    lateinit var mBindWX: View
    lateinit var mWX: TextView
    lateinit var mBindWXArrow: View
    lateinit var mBindAlipay: View
    lateinit var mAlipay: TextView
    lateinit var mBindAlipayArrow: View
    lateinit var loadingDialog: CommonLoadingDialog

    /** The user's own data: logout, nickname and avatar. */
    val viewModel by lazy { ViewModelProvider(this).get(BindInviteCodeViewModel::class.java) }

    /** The binds of WeChat and Alipay. */
    private val bindViewModel by lazy { ViewModelProvider(this).get(UserInfoViewModel::class.java) }

    /**
     * Sets every lateinit view; reading one before this runs throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        setToolbarTitle(R.string.user_info)
        mAvatar = findViewById(R.id.user_avatar)
        mUserName = findViewById(R.id.user_name)
        mBindInviteCodeLayout = findViewById(R.id.bind_invite_code_layout)
        mBindInviteCodeArrow = findViewById(R.id.bind_invite_code_arrow)
        mMasterName = findViewById(R.id.master_name)
        mBindPhone = findViewById(R.id.bind_phone_layout)
        mPhoneNum = findViewById(R.id.user_phone)
        mBindPhoneArrow = findViewById(R.id.bind_phone_arrow)
        mBindWX = findViewById(R.id.bind_wx_layout)
        mWX = findViewById(R.id.wx_name)
        mBindWXArrow = findViewById(R.id.bind_wx_arrow)
        mBindAlipay = findViewById(R.id.bind_alipay_layout)
        mAlipay = findViewById(R.id.alipay_name)
        mBindAlipayArrow = findViewById(R.id.bind_alipay_arrow)
        // These rows are looked up only to set the listener; onClick tells them apart by id.
        for (id in listOf(R.id.user_avatar_layout, R.id.user_name_layout, R.id.logout)) findViewById<View>(id).setOnClickListener(this)
        // Each of these views carries the id of one branch in onClick.
        for (row in listOf(mBindInviteCodeLayout, mBindPhone, mBindWX, mBindAlipay)) row.setOnClickListener(this)
        // Created here because onDestroy cancels it without a check.
        loadingDialog = CommonLoadingDialog.create(this)
        AppContext.appViewModel.loggedInUser.observe(this, UserInfoObserver<LoggedInUser?>(this))
        viewModel.uiState.observe(this, UserInfoStateObserver(this))
        // The WeChat and Alipay binds report on bindViewModel; the same observer shows their outcome.
        val bindObserver = UserInfoStateObserver(this)
        // Only showProgress, bindError and bindSuccess are carried over; the other four slots of
        // UserInfoUiModel are null.
        bindViewModel.uiState.observe(this) { bindObserver.onChanged(UserInfoUiModel(it.showProgress, null, null, it.bindError, it.bindSuccess, null, null)) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The WeChat code of a bind started here comes back from WXEntryActivity.
        val code = intent?.getStringExtra("code")
        // With a blank code or no logged-in user the intent is ignored and no bind starts.
        val token = AppContext.appViewModel.loggedInUser.value?.token
        if (!code.isNullOrBlank() && token != null) {
            // Runs off the main thread in the view model's scope, so it is cancelled when
            // bindViewModel is cleared, not when this activity is.
            bindViewModel.viewModelScope.launch(Dispatchers.IO) { WechatBindLambda(bindViewModel, token, code).invoke() }
        }
    }

    override fun onClick(v: View) {
        // With no logged-in user every tap does nothing.
        val user = AppContext.appViewModel.loggedInUser.value ?: return
        when (v.id) {
            R.id.user_avatar_layout -> ChoosePhotoDialog(this).apply {
                // A null path starts no upload.
                mResult = { path -> if (path != null) uploadAvatarFile(File(path)) }
                show()
            }
            R.id.user_name_layout -> {
                val input = EditText(this).apply { setText(user.name) }
                AlertDialog.Builder(this).setTitle(R.string.edit_nickname).setView(input)
                    .setNegativeButton(R.string.cancel_cancel, null)
                    .setPositiveButton(R.string.save) { _, _ ->
                        val name = input.text.toString().trim()
                        // The name is trimmed first, so "  abc " is saved as "abc"; an empty or
                        // unchanged name sends nothing.
                        if (name.isNotEmpty() && name != user.name) viewModel.updateUserInfo(user.token, user.id, "nickname", name)
                    }.show()
            }
            // The gold extra is 0 when bindInvite is null.
            R.id.bind_invite_code_layout -> ARouter.getInstance().build("/app/bindinvitecode")
                .withInt("gold", AppContext.appViewModel.bindInvite?.gold ?: 0).navigation(this)
            R.id.bind_phone_layout -> ARouter.getInstance().build("/app/bindphone").navigation(this)
            R.id.bind_wx_layout -> {
                val api = WeChatShare.api
                // With no WeChat API object or no WeChat app the user only gets a toast and no
                // request is sent.
                if (api == null || !api.isWXAppInstalled) {
                    app.init.ToastUtils.show(this, "您的设备未安装微信客户端")
                } else {
                    // scope and state go out with the request as set here.
                    api.sendReq(SendAuth.Req().apply {
                        scope = "snsapi_userinfo"
                        state = "user_info"
                    })
                }
            }
            // Runs in the activity's lifecycle scope, so it is cancelled when the activity is
            // destroyed.
            R.id.bind_alipay_layout -> lifecycleScope.launch { AlipayBindLambda(this@UserInfoActivity).invoke() }
            // Logout runs on the IO dispatcher with the user's token and phone.
            R.id.logout -> viewModel.viewModelScope.launch(Dispatchers.IO) {
                BindInviteCodeTask(viewModel, user.token, user.phone).run()
            }
        }
    }

    /** The picked or taken photo is compressed; the result goes to the dialog's callback. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or shot ends here with nothing done.
        if (resultCode != Activity.RESULT_OK) return
        // A gallery pick gives its URI in data, a camera shot the URI MediaFileHelper kept
        // beforehand; any other request code, or a null URI, returns.
        val uri = when (requestCode) {
            MediaFileHelper.REQUEST_GALLERY_PHOTO -> data?.data
            MediaFileHelper.REQUEST_CAMERA_PHOTO -> MediaFileHelper.pendingUri
            else -> null
        } ?: return
        // Compression runs off the main thread and is dropped if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) { CompressImageJob(this@UserInfoActivity, uri).compress() }
    }

    private fun uploadAvatarFile(file: File) {
        // The upload runs in the view model's scope, so it is not tied to this activity's
        // lifetime.
        viewModel.viewModelScope.launch(Dispatchers.IO) { uploadAvatar(viewModel, file) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the loading dialog so none is left showing once the activity is gone.
        loadingDialog.cancel()
    }
}
