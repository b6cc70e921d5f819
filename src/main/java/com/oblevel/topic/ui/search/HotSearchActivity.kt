/*
 * Shows a pull-to-refresh list of hot search entries. onCreate builds the views, starts the first
 * load, then registers a HotSearchObserver on the view model's hotSearch data and hands it this
 * activity. Each load, whether initial or from a pull, goes through loadHotSearch. It turns on the
 * spinner and runs a LoadHotSearchTask on the IO dispatcher in the view model's scope.
 */
package com.oblevel.topic.ui.search

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.core.ui.hotsearch.HotSearchObserver
import app.main.core.ui.hotsearch.HotSearchViewModel
import app.main.core.ui.hotsearch.LoadHotSearchTask
import app.main.core.ui.hotsearch.SearchItemListener
import app.main.core.ui.hotsearch.list.HotSearchAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.sdk.news.utils.StatusBarUtil
import com.oblevel.topic.R
import com.oblevel.sdk.news.view.HintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/app/hotsearch")
class HotSearchActivity : AppCompatActivity() {
    /**
     * These three are assigned only in onCreate and are left non-private, so reading any of them
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var hintView: HintView
    /**
     * Created on first use, which is the loadHotSearch call in onCreate; ViewModelProvider keyed
     * on this activity returns the same instance across configuration changes.
     */
    private val viewModel: HotSearchViewModel by lazy {
        ViewModelProvider(this).get(HotSearchViewModel::class.java)
    }
    private lateinit var adapter: HotSearchAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_search)
        StatusBarUtil.setLightStatusBar(this, false, true)
        // Size the placeholder view to the system status bar height
        val statusBar = findViewById<View>(R.id.status_bar)
        val layoutParams = statusBar.layoutParams
        val res = statusBar.context.resources
        // The platform dimension is looked up by name at runtime because it has no public resource
        // constant.
        layoutParams.height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
        statusBar.layoutParams = layoutParams
        val backButton = findViewById<AppCompatImageButton>(R.id.back_button)
        backButton.setOnClickListener { finish() }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light)
        swipeRefreshLayout.setOnRefreshListener { loadHotSearch() }
        recyclerView = findViewById(R.id.wallet_detail)
        hintView = findViewById(R.id.hint_view)
        // Starts with an empty list, so the screen shows no rows until loaded data reaches the
        // adapter.
        adapter = HotSearchAdapter(this, ArrayList())
        adapter.itemListener = SearchItemListener.INSTANCE
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        loadHotSearch()
        viewModel.hotSearch.observe(this, HotSearchObserver(this))
    }

    private fun loadHotSearch() {
        // The spinner is turned on before the launch, so it also shows for the first load and not
        // only after a user pull; nothing in this class turns it off.
        swipeRefreshLayout.isRefreshing = true
        viewModel.viewModelScope.launch(Dispatchers.IO, block = LoadHotSearchTask(viewModel))
    }
}
