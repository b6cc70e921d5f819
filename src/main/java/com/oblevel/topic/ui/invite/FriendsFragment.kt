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
import topic.app.ui.invite.FriendsObserver
import topic.app.ui.invite.FriendsRefreshListener
import topic.app.ui.invite.FriendsViewModel
import topic.app.ui.invite.LoadFriendsBlock
import topic.app.ui.invite.ObserveFriendsBlock
import topic.app.ui.invite.adapter.FriendsAdapter
import app.base.LoadStateFooterAdapter as AdapterLoadStateFooter

class FriendsFragment : Fragment() {

    private val viewModel by lazy { ViewModelProvider(this).get(FriendsViewModel::class.java) }

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: FriendsAdapter
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var hintView: HintView
    private lateinit var friendTopGroup: Group
    private lateinit var friendsNum: TextView
    private lateinit var todayGold: TextView
    private lateinit var totalGold: TextView
    private var loadState: LoadState? = null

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
        // The footer shows the adapter's paging load state. Paging calls still go through
        // `adapter`.
        recyclerView.adapter = adapter.withLoadStateFooter(AdapterLoadStateFooter(adapter))

        // lifecycleScope follows the fragment, not its view, so this coroutine can outlive a
        // destroyed view. Each new view launches another one.
        lifecycleScope.launchWhenCreated(LoadFriendsBlock(this, null))
        // Runs only while the fragment is resumed and suspends when it drops below RESUMED.
        lifecycleScope.launchWhenResumed(ObserveFriendsBlock(this, null))
        // viewLifecycleOwner removes this observer with the view, so a recreated view never has
        // two observers on friendsData.
        viewModel.friendsData.observe(viewLifecycleOwner, FriendsObserver(this))

        return rootView
    }
}
