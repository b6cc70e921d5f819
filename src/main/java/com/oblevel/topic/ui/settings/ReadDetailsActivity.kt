/*
 * Shows reading details: a summary of reads and gold, a collapsible tips section, a task list and
 * a paged list of reads, with a link to the wallet. onCreate binds the views, writes zeros into
 * the summary texts, and builds a RewardDialog from the ad slot in the startup config. It then
 * fills both lists and subscribes to the app-wide readSummary and to the view model's taskStatus,
 * passing the activity to each observer. onResume and onDestroy pass lifecycle events on to that
 * dialog, so they depend on onCreate having created it first.
 */
package com.oblevel.topic.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import com.oblevel.sdk.news.view.HintView
import com.oblevel.topic.view.RewardDialog
import app.bootstrap.AppContext
import app.util.AnalyticsReporter
import app.base.LoadStateFooterAdapter as AdapterLoadStateFooter
import app.base.BaseShareActivity as BaseActivity
import topic.app.core.ui.settings.ReadDetailsViewModel
import topic.app.core.ui.settings.ReadSummaryObserver
import topic.app.core.ui.settings.TaskItemClickListener
import topic.app.core.ui.settings.TaskStatusObserver
import topic.app.core.ui.settings.loadTaskList
import topic.app.core.ui.settings.observeReadDetails
import topic.app.core.ui.settings.adapter.ReadListAdapter
import topic.app.core.ui.settings.adapter.TaskAdapter

@Route(path = "/app/readdetails")
class ReadDetailsActivity : BaseActivity(), View.OnClickListener {
    val viewModel: ReadDetailsViewModel by lazy {
        ViewModelProvider(this).get(ReadDetailsViewModel::class.java)
    }
    private lateinit var mTaskList: RecyclerView
    private lateinit var mReadList: RecyclerView
    lateinit var mHintView: HintView
    private lateinit var mRight: Group
    private lateinit var mTipLabel: TextView
    private lateinit var mIconTips: ImageView
    lateinit var mReadNum: TextView
    lateinit var mTodayGold: TextView
    private lateinit var mContent: Group
    private lateinit var mWithdraw: TextView
    lateinit var mReadTaskAdapter: TaskAdapter
    lateinit var mReadListAdapter: ReadListAdapter
    lateinit var mTaskUi: Group
    lateinit var mRewardDialog: RewardDialog

    /**
     * Cancels the reward dialog when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRewardDialog.cancel()
    }

    /**
     * Runs on every resume, including the first one right after onCreate, so the dialog's ad is
     * resumed each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        mRewardDialog.resumeAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_details)
        setToolbarTitle(getString(R.string.read_details))
        mTaskUi = findViewById(R.id.task_ui)
        // The task section starts hidden when the screen opens.
        mTaskUi.visibility = View.GONE
        mTaskList = findViewById(R.id.task_list)
        mRight = findViewById(R.id.tips_right)
        mContent = findViewById(R.id.tips_content)
        mTipLabel = findViewById(R.id.tips_show)
        mIconTips = findViewById(R.id.ic_tips)
        mReadList = findViewById(R.id.read_list)
        mHintView = findViewById(R.id.hint_view)
        mReadNum = findViewById(R.id.read_num)
        mTodayGold = findViewById(R.id.today_gold)
        mWithdraw = findViewById(R.id.read_details_withdraw)
        mRight.setOnClickListener(this)
        mWithdraw.setOnClickListener(this)
        // Both texts show 0 until data arrives.
        mReadNum.text = String.format(getString(R.string.tip_one_right), 0)
        mTodayGold.text = String.format(getString(R.string.gold), 0)
        // The slot is read once, here, so later changes to startupConfig do not reach this dialog.
        // If the config has not loaded, or any link in the chain is null, the dialog gets a null
        // slot.
        val slot = AppContext.appViewModel.startupConfig.value?.adverList?.readDetailAdver?.slot
        mRewardDialog = RewardDialog(
            this,
            0,
            slot,
            "oblevel_read_detail_ad"
        )

        mTaskList.layoutManager = LinearLayoutManager(this)
        // Starts with an empty list.
        mReadTaskAdapter = TaskAdapter(this, ArrayList())
        mReadTaskAdapter.setOnItemClickListener(TaskItemClickListener(this))
        mTaskList.adapter = mReadTaskAdapter

        mReadList.layoutManager = LinearLayoutManager(this)

        // Because the activity is the owner, updates arrive only while it is at least STARTED, and
        // the observer is removed on destroy. The latest value is delivered when the activity
        // becomes active.
        AppContext.appViewModel.readSummary.observe(this,
            ReadSummaryObserver(this))

        mReadListAdapter = ReadListAdapter(this)
        mReadList.adapter = mReadListAdapter.withLoadStateFooter(
            footer = AdapterLoadStateFooter(mReadListAdapter)
        )

        lifecycleScope.launchWhenCreated { loadTaskList() }
        lifecycleScope.launchWhenCreated { observeReadDetails() }
        // Observed with the same lifecycle rules as readSummary above.
        viewModel.taskStatus.observe(this,TaskStatusObserver(this))
    }

    override fun onClick(v: View) {
        when(v.id) {
            // isShown is also false when an ancestor is hidden or the view is detached, and in
            // that case a click takes the expand branch.
            R.id.tips_right -> {
                // Toggles the tips section between collapsed and expanded
                if(mContent.isShown) {
                    mContent.visibility = View.GONE
                    mTipLabel.setText(R.string.expand)
                    mIconTips.setBackgroundResource(R.drawable.arrow_down)
                    // Only collapsing is tracked. Expanding sends no event.
                    AnalyticsReporter.trackEvent(
                        "oblevel_read_detail",
                        mapOf("action" to "tips"),
                    )
                } else {
                    mContent.visibility = View.VISIBLE
                    mTipLabel.setText(R.string.close)
                    mIconTips.setBackgroundResource(R.drawable.arrow_up)
                }
            }
            R.id.read_details_withdraw -> {
                // Opens the wallet route first, then records the event.
                ARouter.getInstance().build("/app/wallet").navigation()
                AnalyticsReporter.trackEvent(
                    "oblevel_read_detail",
                    mapOf("action" to "wallet")
                )
            }
        }
    }
}
