/*
 * Screen that shows a paged contribution list inside a pull-to-refresh layout, with a load-state
 * footer, a stage label and a loading dialog. onCreate binds every view first. It then starts a
 * paging collector and a load-state observer in coroutines and observes the view model's reward
 * info. Each helper is given this activity. The lateinit fields are public so those helpers can
 * reach them, and they must all be assigned before the helpers run.
 */
package com.oblevel.topic.ui.invite

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.R
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.sdk.news.view.HintView
import app.invite.ContributionRefreshListener
import app.invite.ContributionRewardObserver as ContributionStateObserver
import app.invite.FriendRewardViewModel as ContributionViewModel
import app.invite.ContributionReloadAction as InviteDiffCallback
import app.invite.ContributionPagingCollector
import app.invite.ContributionLoadStateObserver
import app.friend.adapter.FriendAdapter as ContributionAdapter
import app.base.LoadStateFooterAdapter as AdapterLoadStateFooter
import app.base.BaseShareActivity as BaseActivity
import kotlin.jvm.JvmField

@Route(extras = 1, path = "/app/contribution")
class ContributionActivity : BaseActivity() {
    /**
     * Assigned by the generated injector from the "stage" extra. It stays empty when no extra is
     * supplied.
     */
    @Autowired
    @JvmField
    var stage = ""

    /**
     * Created on first access and scoped to this activity, so it survives configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this).get(ContributionViewModel::class.java) }

    lateinit var hintView: HintView
    private lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var adapter: ContributionAdapter
    lateinit var stageText: TextView
    lateinit var loadingDialog: CommonLoadingDialog

    private companion object {
        const val INITIAL_PAGE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contribution)
        setToolbarTitle(R.string.invite_me_title)
        hintView = findViewById(R.id.hint_view)

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light, android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )
        swipeRefreshLayout.setOnRefreshListener(ContributionRefreshListener(this))

        stageText = findViewById(R.id.stage_text)
        loadingDialog = CommonLoadingDialog.create(this)

        // The adapter gets a callback holding this activity. withLoadStateFooter returns a
        // concatenated wrapper, so the RecyclerView holds the wrapper, while the adapter field
        // keeps the bare adapter.
        val inviteDiffCallback = InviteDiffCallback(this)
        adapter = ContributionAdapter(inviteDiffCallback)
        recyclerView.adapter = adapter.withLoadStateFooter(
            footer = AdapterLoadStateFooter(adapter)
        )

        // launchWhenCreated suspends these blocks while the lifecycle is below CREATED and cancels
        // them on destroy. They are launched after every view field above is set.
        lifecycleScope.launchWhenCreated { ContributionPagingCollector(this@ContributionActivity).load() }
        lifecycleScope.launchWhenCreated { ContributionLoadStateObserver(this@ContributionActivity).observe() }

        // Tied to this activity's lifecycle, so reward updates are delivered only while it is at
        // least started.
        viewModel.rewardInfo.observe(this, ContributionStateObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the dialog here keeps it from outliving the activity's window.
        loadingDialog.cancel()
    }
}
