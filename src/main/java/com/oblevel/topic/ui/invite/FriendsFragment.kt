/*
 * Fragment showing a paged friends list inside pull-to-refresh, under a header with a friend count
 * and today's and total gold. onCreateView inflates and binds every view first. It then passes the
 * fragment to a paging collector, a load-state observer and an observer of the view model's
 * friends data. The load-state observer runs only while the fragment is resumed.
 */
package com.oblevel.topic.ui.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.topic.R
import com.oblevel.sdk.news.view.HintView
import app.invite.FriendCountObserver as FriendsObserver
import app.invite.FriendsRefreshListener
import app.invite.InviteListViewModel as FriendsViewModel
import app.invite.FriendsPagingCollector
import app.invite.FriendsLoadStateObserver
import app.friend.adapter.InviteAdapter as FriendsAdapter
import app.base.LoadStateFooterAdapter as AdapterLoadStateFooter

class FriendsFragment : Fragment() {

    /**
     * Scoped to this fragment rather than its activity, and created on first access.
     */
    val viewModel by lazy { ViewModelProvider(this).get(FriendsViewModel::class.java) }

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var adapter: FriendsAdapter
    lateinit var nestedScrollView: NestedScrollView
    lateinit var hintView: HintView
    lateinit var friendTopGroup: Group
    lateinit var friendsNum: TextView
    lateinit var todayGold: TextView
    lateinit var totalGold: TextView
    /**
     * Starts null; nothing in this class assigns it.
     */
    var loadState: LoadState? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.fragment_friends, container, false)
        hintView = rootView.findViewById(R.id.hint_view)
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light, android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )
        swipeRefreshLayout.setOnRefreshListener(FriendsRefreshListener(this))

        friendTopGroup = rootView.findViewById(R.id.friend_top_group)
        friendsNum = rootView.findViewById(R.id.friends_num)
        todayGold = rootView.findViewById(R.id.today_gold)
        totalGold = rootView.findViewById(R.id.total_gold)
        adapter = FriendsAdapter()
        // The RecyclerView receives the footer-wrapped concatenated adapter, while the adapter
        // field keeps the bare one.
        recyclerView.adapter = adapter.withLoadStateFooter(AdapterLoadStateFooter(adapter))

        // This uses the fragment's lifecycleScope, so the coroutine spans the fragment's lifetime
        // rather than this view's. The inner this passed to collect is the launched
        // CoroutineScope.
        lifecycleScope.launchWhenCreated { FriendsPagingCollector(this@FriendsFragment).collect(this) }
        // launchWhenResumed pauses this observer whenever the fragment leaves the resumed state.
        lifecycleScope.launchWhenResumed { FriendsLoadStateObserver(this@FriendsFragment).observe() }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view starts with a fresh registration.
        viewModel.friendsData.observe(viewLifecycleOwner, FriendsObserver(this))

        return rootView
    }
}
