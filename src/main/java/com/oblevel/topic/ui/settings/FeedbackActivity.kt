/*
 * Lets a user type and submit feedback text. A TextWatcher refreshes a character counter after
 * each edit. The commit button checks that the text is not empty, takes the logged-in user's token
 * and calls FeedbackViewModel.submit in a coroutine. The view model's uiState is observed through
 * a FeedbackObserver bound to this activity.
 */
package com.oblevel.topic.ui.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.R
import com.oblevel.topic.view.CommonLoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.bootstrap.AppContext
import app.base.BaseShareActivity as BaseActivity
import app.userinfo.FeedbackViewModel
import app.userinfo.FeedbackObserver as LiveDataObserver
import app.util.CommonUtils

/**
 * 意见反馈
 */
@Route(path = "/app/feedback")
class FeedbackActivity : BaseActivity(), TextWatcher, View.OnClickListener {

    private lateinit var commitButton : Button
    lateinit var mContent : EditText
    private lateinit var numText : TextView

    lateinit var loadingDialog: CommonLoadingDialog
    private val viewModel by lazy { ViewModelProvider(this).get(FeedbackViewModel::class.java) }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        setToolbarTitle(R.string.feedback)

        commitButton = findViewById(R.id.feedback_commit)
        commitButton.setOnClickListener(this)

        mContent = findViewById(R.id.feedback_content)
        mContent.addTextChangedListener(this)
        numText = findViewById(R.id.feedback_num)

        loadingDialog = CommonLoadingDialog.create(this)
        // Observation is tied to this activity's lifecycle, so updates stop after it is destroyed.
        viewModel.uiState.observe(this, LiveDataObserver(this ))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the watcher so the EditText no longer calls back into the destroyed activity.
        mContent.removeTextChangedListener(this)
        loadingDialog.cancel()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {

        // s.length is the total length of the field, not the size of the edit; it is the only
        // argument given to the format string.
        numText.text = getString(R.string.feedback_number_hint).format(s.length)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.feedback_commit) {
            // Only an empty field is rejected; text made only of spaces passes and is submitted.
            if (mContent.text.isNotEmpty()) {
                val userLiveData = AppContext.appViewModel.loggedInUser
                val account = userLiveData.value
                // The token is null when no user is logged in, and submit is still called with
                // that null.
                val token = account?.token
                // The text is read here on the main thread, before switching to the IO dispatcher.
                val content = mContent.text.toString()
                // Running in viewModelScope lets the request outlive a configuration change; it is
                // cancelled only when the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.submit(token, content)
                }
            } else {
                CommonUtils.showToast(this,getString(R.string.feedback_check_null))
            }
        }
    }

}
