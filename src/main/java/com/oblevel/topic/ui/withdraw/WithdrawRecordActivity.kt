/*
 * Shows a paged, pull-to-refresh list of withdraw records. onCreate binds the views, installs the
 * swipe listener and a WithdrawRecordAdapter wrapped with a load-state footer, then starts two
 * collectors on lifecycleScope, each given this activity. Tapping a record that carries message
 * info opens a NotificationDialog, which is kept so onDestroy can cancel it.
 */
package com.oblevel.topic.ui.withdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.LoadStateFooterAdapter as AdapterLoadStateFooter
import app.base.BaseShareActivity as BaseActivity
import app.topic.common.ui.withdraw.WithdrawDialogListener
import app.withdraw.RecordRefreshListener as WithdrawRefreshListener
import app.withdraw.WithdrawRecordViewModel
import app.topic.common.ui.withdraw.adapter.WithdrawItemListener
import app.withdraw.ui.WithdrawRecordAdapter
import app.withdraw.RecordLoadStateCollector
import app.withdraw.RecordPagingDataCollector
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.R
import com.oblevel.sdk.news.view.HintView
import com.oblevel.topic.view.NotificationDialog

/**
 * extras = 1 sets the bit LoginInterceptor tests, so ARouter navigation to this screen goes
 * through its login check.
 */
@Route(path = "/app/withdrawrecord", extras = 1)
class WithdrawRecordActivity : BaseActivity() {
    companion object {
        const val initialPage = 0
    }

    /**
     * Created on first access and scoped to this activity by ViewModelProvider, so the same
     * instance survives configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(WithdrawRecordViewModel::class.java)
    }

    /**
     * These are assigned in onCreate; reading them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hintView: HintView
    private lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var adapter: WithdrawRecordAdapter

    /**
     * Holds the last dialog shown so onDestroy can cancel it.
     */
    private var notificationDialog: NotificationDialog? = null

    /**
     * 记录带有消息时弹出通知对话框
     */
    private val withdrawListener = WithdrawItemListener {
        val messageInfo = it.messageInfo
        // A record without messageInfo is ignored and opens nothing.
        if (messageInfo != null) {
            val dialog = NotificationDialog(this, R.style.NotificationDialogTheme, "withdraw", messageInfo.msgKinds)
            dialog.title = messageInfo.title
            dialog.actionText = messageInfo.button
            dialog.content = messageInfo.content
            dialog.listener = WithdrawDialogListener(this, messageInfo)
            dialog.show()
            notificationDialog = dialog
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK reloads the list through adapter.refresh(); any other
        // result keeps the loaded pages.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            adapter.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_record)

        // toolbar title
        val title = getString(R.string.withdraw_history)
        setToolbarTitle(title)

        hintView = findViewById(R.id.hint_view)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light
        )
        // The listener receives this activity, so the handling of the pull gesture is done by
        // WithdrawRefreshListener.
        swipeRefreshLayout.setOnRefreshListener(WithdrawRefreshListener(this))

        adapter = WithdrawRecordAdapter()

        WithdrawRecordAdapter.setItemListener(withdrawListener)
        // withLoadStateFooter returns a combined adapter that places the footer after the records;
        // the RecyclerView must hold that result, not adapter, for the footer to appear.
        recyclerView.adapter = adapter.withLoadStateFooter(
                footer = AdapterLoadStateFooter(adapter)
        )

        // launchWhenCreated holds the block until the lifecycle reaches CREATED and cancels it on
        // destroy; the collectors get separate coroutines so one collect() that keeps suspending
        // cannot hold back the other.
        lifecycleScope.launchWhenCreated {
            RecordPagingDataCollector(this@WithdrawRecordActivity).collect()
        }

        lifecycleScope.launchWhenCreated {
            RecordLoadStateCollector(this@WithdrawRecordActivity).collect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the last dialog so it is not left showing on a destroyed activity.
        notificationDialog?.cancel()
        // The adapter's listener is shared by the class; it lets go of this screen with it.
        WithdrawRecordAdapter.setItemListener(null)
    }
}
