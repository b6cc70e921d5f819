/*
 * Shows a paged message list with pull-to-refresh. onCreate binds the views, hands the activity
 * itself to the refresh listener, and puts the adapter behind a load-state footer. Only after that
 * does it start two coroutines, one for loadMessages and one for observeMessageEvents.
 */
package com.oblevel.topic.ui.settings

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.R
import com.oblevel.sdk.news.view.HintView
import app.base.LoadStateFooterAdapter as AdapterLoadStateFooter
import app.base.BaseShareActivity as BaseActivity
import topic.app.core.ui.settings.MessageItemClickListener
import topic.app.core.ui.settings.MessageRefreshListener
import topic.app.core.ui.settings.MessageViewModel
import topic.app.core.ui.settings.loadMessages
import topic.app.core.ui.settings.observeMessageEvents
import topic.app.core.ui.settings.adapter.MessageAdapter

@Route(path = "/app/message", extras = 1)
class MessageActivity : BaseActivity() {

    /**
     * Created on first access and scoped to this activity, so every access returns the same
     * MessageViewModel.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var mAdapter:MessageAdapter
    lateinit var mHintView: HintView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_list)
        setToolbarTitle(getString(R.string.profile_message))
        mHintView = findViewById(R.id.hint_view)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
            android.R.color.holo_red_light,android.R.color.holo_orange_light)
        mSwipeRefreshLayout.setOnRefreshListener(MessageRefreshListener(this))
        mAdapter = MessageAdapter()
        mAdapter.setOnItemClickListener(MessageItemClickListener())
        // The RecyclerView gets the combined adapter from withLoadStateFooter, not mAdapter alone,
        // so a footer row follows the adapter's load state.
        mRecyclerView.adapter = mAdapter.withLoadStateFooter(
            footer = AdapterLoadStateFooter(mAdapter)
        )
        // Both blocks start only once the lifecycle reaches CREATED, which is after onCreate
        // returns, so every lateinit field is set by then. The blocks run as separate coroutines,
        // so neither waits for the other.
        lifecycleScope.launchWhenCreated { loadMessages() }
        lifecycleScope.launchWhenCreated { observeMessageEvents() }
    }
}
