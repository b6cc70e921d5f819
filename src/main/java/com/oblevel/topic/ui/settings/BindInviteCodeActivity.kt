/*
 * Lets a logged-in user enter an invite code and submit it through the wallet view model. onCreate
 * first reads a nickname list from the app assets and fills a ViewFlipper with twenty rotating
 * lines, each naming a masked nickname and the gold amount. It then opens the keyboard on the code
 * field and wires the bind button. The bindResult observer closes the screen on success and shows
 * a toast for every outcome. The gold field must be set before onCreate runs, because the flipper
 * lines and the gold label read it there.
 */
package com.oblevel.topic.ui.settings

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.view.CommonLoadingDialog
import app.bootstrap.AppContext
import app.base.BaseShareActivity as BaseActivity
import app.userinfo.WalletViewModel as BindInviteCodeViewModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.jvm.JvmField
import kotlin.random.Random

/**
 * 绑定邀请码页面
 */
@Route(path = "/app/bindinvitecode", extras = 1)
class BindInviteCodeActivity : BaseActivity() {
    /**
     * Created lazily, on first use, so it is bound to this activity's ViewModelStore.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(BindInviteCodeViewModel::class.java) }
    private lateinit var bindButton: ImageView
    private lateinit var inviteCodeEdit: EditText
    private lateinit var goldTextView: TextView
    private lateinit var viewFlipper: ViewFlipper
    lateinit var loadingDialog: CommonLoadingDialog

    /**
     * Filled from the "gold" extra by the ARouter injector. It stays 0 when nothing fills it.
     */
    @Autowired
    @JvmField
    var gold: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.oblevel.topic.R.layout.activity_bind_invite_code)
        setToolbarTitle(com.oblevel.topic.R.string.bind_invite_code)
        bindButton = findViewById(com.oblevel.topic.R.id.bind)
        inviteCodeEdit = findViewById(com.oblevel.topic.R.id.invite_code_edit)
        goldTextView = findViewById(com.oblevel.topic.R.id.gold)
        viewFlipper = findViewById(com.oblevel.topic.R.id.view_flipper)

        // The asset is read line by line and the lines are joined without separators. A missing or
        // unreadable file leaves the builder empty, so parsing below fails or yields no list.
        val stringBuilder = StringBuilder()
        try {
            BufferedReader(InputStreamReader(assets.open("nickname.json"))).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val nickNameListJson = stringBuilder.toString()
        val nickNameList: NickNameList? =
            try {
                // Any parse failure becomes null, which hides the flipper in the same way as an
                // empty list.
                AppContext.gson.fromJson(nickNameListJson, NickNameList::class.java)
            } catch (e: Exception) {
                null
            }
        val list = nickNameList?.list
        if (list.isNullOrEmpty()) {
            viewFlipper.visibility = View.GONE  // 随机生成的昵称为空则不显示
        } else {
            viewFlipper.visibility = View.VISIBLE
            val lastIndex = list.lastIndex
            // Always adds exactly twenty views, however long the list is.
            for (i in 0 until 20) {
                // Each index is drawn independently, so the same nickname can appear more than
                // once.
                val random = (0..lastIndex).random(Random)
                var nickName = list[random]
                val nickNameTextView = TextView(this)
                val text = resources.getString(com.oblevel.topic.R.string.invite_code_flipper)
                val nickNameLength = nickName.length
                // Names of 7 or more characters are masked. For example, "abcdefgh" (length 8)
                // becomes "ab" + "**" + substring(5, 7) = "ab**fg".
                if (nickNameLength > 6) {
                    nickName =
                        nickName.substring(0, 2) + "**" + nickName.substring(nickNameLength - 3, nickNameLength - 1)
                }
                // Fills the invite_code_flipper template with the masked name first and then the
                // gold amount.
                nickNameTextView.text = String.format(text, nickName, gold)
                nickNameTextView.setTextColor(resources.getColor(com.oblevel.topic.R.color.text_main))
                nickNameTextView.textSize = 13f
                nickNameTextView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                nickNameTextView.gravity = Gravity.CENTER
                viewFlipper.addView(nickNameTextView)
            }
            viewFlipper.startFlipping()
        }
        loadingDialog = CommonLoadingDialog.create(this)
        goldTextView.text = gold.toString()
        // Focuses the field and then asks the input method to show the keyboard, so the user can
        // type at once.
        inviteCodeEdit.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(inviteCodeEdit, 0)
        bindButton.setOnClickListener {
            hideSoftInput()
            val userId = AppContext.appViewModel.loggedInUser.value?.id
            // Both guards run before any request, so submitting needs a non-blank logged-in user
            // id and a non-blank code.
            if (userId.isNullOrBlank()) {
                app.init.ToastUtils.show(this, com.oblevel.topic.R.string.not_login)
                return@setOnClickListener
            }
            if (inviteCodeEdit.text.isNullOrBlank()) {
                app.init.ToastUtils.show(this, com.oblevel.topic.R.string.not_input_invite_code)
                return@setOnClickListener
            }
            viewModel.apply {
                // The code is sent as typed, with no trimming. Only a code made entirely of blanks
                // is rejected above.
                setInviteCode(userId, inviteCodeEdit.text.toString())
            }
        }
        // Runs for every state the view model emits. On SUCCESS, RESULT_OK is set and finish() is
        // called before the toast is shown; other states only show their message.
        viewModel.bindResult.observe(this, {
            app.init.ToastUtils.show(
                this,
                when (it) {
                    BindInviteCodeViewModel.BindInviteCodeState.SUCCESS -> {
                        this.setResult(Activity.RESULT_OK)
                        finish()
                        com.oblevel.topic.R.string.bind_invite_code_success
                    }
                    BindInviteCodeViewModel.BindInviteCodeState.CODE_INCORRECT -> com.oblevel.topic.R.string.invite_code_incorrect
                    BindInviteCodeViewModel.BindInviteCodeState.BOUND -> com.oblevel.topic.R.string.bound
                    BindInviteCodeViewModel.BindInviteCodeState.FAIL -> com.oblevel.topic.R.string.bind_invite_code_fail
                }
            )
            // Cancelled after every result, so the loading dialog never outlives a response.
            loadingDialog.cancel()
        })
    }

    private fun hideSoftInput() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(inviteCodeEdit.windowToken, 0)
    }

    /**
     * loadingDialog is assigned in onCreate, so it is initialised by the time this runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.cancel()
    }
}
