/*
 * Shows invite results for one stage. The view model loads summary figures and a paged list, and
 * this screen renders them. onCreate shows a loading dialog, requests the invite data with the
 * logged-in user's token, then drives the screen from uiState: loading states show the dialog,
 * failure shows a network error hint, and success fills the counters. On the first success the
 * stubbed content layout is inflated and wired up once. After that, the paged list for
 * currentStage is collected into the adapter and stage updates are observed. Fields for the
 * inflated views are usable only after that first success.
 */
package com.oblevel.topic.ui.invite

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.R
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.sdk.news.view.HintView
import app.util.AnalyticsReporter
import app.bootstrap.AppContext
import app.base.LoadStateFooterAdapter as AdapterLoadStateFooter
import app.base.BaseShareActivity as BaseActivity
import common.app.main.ui.invite.AdapterRetryCallback
import common.app.main.ui.invite.InviteLastViewModel
import common.app.main.ui.invite.NetworkErrorListener
import common.app.main.ui.invite.RefreshListener
import common.app.main.ui.invite.StageObserver
import common.app.main.ui.invite.State
import app.friend.adapter.FriendAdapter as ContributionAdapter
import kotlinx.coroutines.flow.collectLatest
import java.util.Calendar

@Route(path = "/app/invitelast", extras = 1)
class InviteLastActivity : BaseActivity() {

    /**
     * Created on first access through ViewModelProvider, so this activity gets the same instance
     * back after a configuration change.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(InviteLastViewModel::class.java)
    }
    private lateinit var mStub: ViewStub
    /**
     * Guards the one-time inflation and wiring in the SUCCESS branch; a ViewStub can be inflated
     * only once, so later successes only refresh the counters.
     */
    private var firstLoad = true

    private var contentView: View? = null
    private lateinit var mLoadingDialog: CommonLoadingDialog
    private lateinit var mFriendsNum: TextView
    private lateinit var mMyGold: TextView
    private lateinit var mExpectGold: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var mAdapter: ContributionAdapter
    private lateinit var mHintView: HintView
    private lateinit var mDays: TextView

    /**
     * Latest refresh load state reported by the adapter, updated by the collector started on the
     * first success; null until then.
     */
    private var lastLoadState: LoadState? = null

    /**
     * Keeps its empty default unless a value is injected from the route's extras.
     */
    @Autowired
    @JvmField
    var lastStage: String = ""

    private var currentStage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_last)
        setToolbarTitle(R.string.title_invite_last)
        // Copied at creation; this value selects both the initial load and the paged list.
        currentStage = lastStage
        mStub = findViewById(R.id.stub)
        mHintView = findViewById(R.id.hint_view)
        mHintView.visibility = View.GONE
        mLoadingDialog = CommonLoadingDialog.create(this)
        mLoadingDialog.showAnimated()
        // With no logged-in user or no token, no load is requested here, so the screen shows
        // whatever uiState next reports.
        AppContext.appViewModel.loggedInUser.value?.token?.let { token ->
            viewModel.loadInvite(token, currentStage)
        }
        viewModel.uiState.observe(this, { uiState ->
            when (uiState.state) {
                State.START, State.LOADING -> {
                    mLoadingDialog.showAnimated()
                }
                State.SUCCESS -> {
                    mLoadingDialog.hideLoading()
                    mHintView.visibility = View.GONE
                    // The content layout is inflated only on the first successful load
                    if (firstLoad) {
                        firstLoad = false
                        contentView = mStub.inflate()
                        mFriendsNum = findViewById(R.id.friends_num)
                        mMyGold = findViewById(R.id.my_gold)
                        mExpectGold = findViewById(R.id.expect_gold)
                        // Replaces the top-level hint view with the one inside the inflated
                        // content, so later FAIL states show the error there.
                        mHintView = findViewById(R.id.list_hint_view)
                        mRecyclerView = findViewById(R.id.recycler_view)
                        mRecyclerView.layoutManager = LinearLayoutManager(this)
                        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
                        mSwipeRefreshLayout.setColorSchemeResources(
                            android.R.color.holo_blue_light,
                            android.R.color.holo_red_light,
                            android.R.color.holo_orange_light
                        )
                        mSwipeRefreshLayout.setOnRefreshListener(RefreshListener(this@InviteLastActivity))
                        mDays = findViewById(R.id.days)
                        // Remaining days in the current month are the month's length minus today's
                        // date, e.g. 31 - 12 gives "19", and on the last day "0".
                        val cal: Calendar = Calendar.getInstance()
                        val dayOfMonth: Int = cal.getActualMaximum(Calendar.DATE)
                        val today = cal[Calendar.DATE]
                        mDays.text = String.format(getString(R.string.last_days), (dayOfMonth - today).toString())
                        mAdapter = ContributionAdapter(AdapterRetryCallback(this@InviteLastActivity))
                        // withLoadStateFooter adds the footer adapter below the items, so it shows
                        // the list's append load state.
                        mRecyclerView.adapter = mAdapter.withLoadStateFooter(
                            footer = AdapterLoadStateFooter(mAdapter)
                        )
                        lifecycleScope.launchWhenCreated {
                            // collectLatest keeps only the newest state; the coroutine runs while
                            // the lifecycle is at least CREATED.
                            mAdapter.loadStateFlow.collectLatest { lastLoadState = it.refresh }
                        }
                        // A null stage skips the list collection entirely; an empty string still
                        // starts it.
                        currentStage?.let { stage ->
                            lifecycleScope.launchWhenCreated {
                                viewModel.getInviteList(stage).collectLatest { mAdapter.submitData(it) }
                            }
                        }
                        viewModel.stages.observe(this, StageObserver(this@InviteLastActivity))
                    }
                    // Without info the counters keep their previous text, which on the first
                    // success is whatever the layout defines.
                    if (uiState.info != null) {
                        mFriendsNum.text = uiState.info.friendsCount.toString()
                        mMyGold.text = uiState.info.inviteReward.toString()
                        mExpectGold.text = uiState.info.inviteRewardExpert.toString()
                    }
                }
                // Records the failure event, then shows the network error view; before the first
                // success this is the top-level hint view.
                State.FAIL -> {
                    AnalyticsReporter.trackEvent("oblevel_invite_last", mapOf("load_state" to "false1"))
                    mLoadingDialog.hideLoading()
                    mHintView.visibility = View.VISIBLE
                    mHintView.changeToNetworkErrorView(onClickListener = NetworkErrorListener(this@InviteLastActivity))
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is always created in onCreate, so it exists here and is cancelled with the
        // activity.
        mLoadingDialog.cancel()
    }

}
