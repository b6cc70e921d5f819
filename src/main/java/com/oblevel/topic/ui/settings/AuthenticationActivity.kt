/*
 * Lets the logged-in user view or submit a real-name verification. onCreate reads the shared
 * AppContext user state once. From it, the screen shows either a locked, verified view or an
 * editable form, then registers an AuthObserver on commitStatus with this activity. A tap on
 * commit checks the input and the login token. It then runs a CommitAuthCoroutine on the IO
 * dispatcher in the view model's scope.
 */
package com.oblevel.topic.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext
import app.main.core.ui.authentication.AuthObserver
import app.main.core.ui.authentication.AuthenticationViewModel
import app.main.core.ui.authentication.CommitAuthCoroutine
import app.base.BaseShareActivity as BaseActivity
import app.util.CommonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.R
import com.oblevel.topic.view.CommonLoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(extras = 1, path = "/app/authentication")
class AuthenticationActivity : BaseActivity(), View.OnClickListener {
    private val viewModel: AuthenticationViewModel by lazy {
        ViewModelProvider(this).get(AuthenticationViewModel::class.java)
    }
    private lateinit var labelView: TextView
    private lateinit var realNameEdit: EditText
    private lateinit var commitButton: Button
    /**
     * This field is internal while the other views are private, and it is set only near the end of
     * onCreate, after the commit button is already wired.
     */
    internal lateinit var loadingDialog: CommonLoadingDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        setToolbarTitle(R.string.authentication)
        labelView = findViewById(R.id.label)
        realNameEdit = findViewById(R.id.edit_name)
        commitButton = findViewById(R.id.commit)
        commitButton.setOnClickListener(this)
        val instance = AppContext
        val realName = instance.appViewModel.loggedInUser.value?.realname
        // The field stays locked only when a real name is on record and marked as verified
        if (realName.isNullOrBlank() || instance.appViewModel.userMessage.value?.hasVerify != true) {
            labelView.setText(R.string.please_fill_in_real_name)
            realNameEdit.isEnabled = true
            commitButton.visibility = View.VISIBLE
        } else {
            // For example, a stored name with hasVerify true lands here, while the same name with
            // hasVerify false or null takes the editable branch above.
            labelView.setText(R.string.has_verify)
            realNameEdit.setText(realName)
            realNameEdit.isEnabled = false
            // Hidden, so a verified user has no button on this screen that reaches onClick.
            commitButton.visibility = View.GONE
        }
        loadingDialog = CommonLoadingDialog.create(this)
        viewModel.commitStatus.observe(this, AuthObserver(this))
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.commit -> {
                if (realNameEdit.text.isBlank()) {
                    CommonUtils.showToast(this, R.string.empty_real_name)
                    return
                }
                val instance = AppContext
                // With no logged-in user or no token, the tap does nothing and shows no toast.
                val loggedInUser = instance.appViewModel.loggedInUser.value ?: return
                val token = loggedInUser.token ?: return
                val typeId = instance.appViewModel.loggedInUser.value?.id
                // The text is copied here on the main thread, before the work moves to the IO
                // dispatcher.
                val realName = realNameEdit.text.toString()
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                        // The task object is built with the field key and value, then invoked with
                        // () inside the coroutine.
                        CommitAuthCoroutine(viewModel, token, typeId, "realname", realName)() }
            }
        }
    }
}
