/*
 * Builds the search screen: a text field whose hint falls back to a routed keyword, a two-column
 * grid of recent search history fed by a Room flow, and a two-column grid of hot words observed
 * from the app-wide view model. Clicks are dispatched by view id in onClick, which also switches
 * the history adapter between expanded and collapsed rows and in and out of delete mode. search
 * and performSearch pick the query, open the configured search URL through the web route, and save
 * the query to history on the IO dispatcher. Views and adapters are lateinit, so onClick and the
 * attached handlers rely on onCreate having assigned them first.
 */
package com.oblevel.topic.ui.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.util.ApiCallHelper
import app.util.CommonUtils
import com.oblevel.sdk.news.utils.StatusBarUtil
import app.bootstrap.AppContext
import app.data.dao.SearchDatabase as SearchHistoryDaoImpl
import app.data.dao.SearchHistoryListQueryTask
import app.search.HistoryClickHandler
import app.search.HistoryObserver
import app.search.HotWordClickHandler
import app.search.HotWordsObserver
import app.search.SearchEditorActionListener
import app.search.SearchViewModel
import app.ui.ranking.RankingAdapter
import app.ui.ranking.TruncatedListAdapter
import app.util.AnalyticsReporter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/app/search")
class SearchActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Filled by ARouter.inject in onCreate from the "keyword" intent extra; it stays empty when
     * the extra is absent.
     */
    @Autowired
    @JvmField
    var keyword: String = ""

    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    private lateinit var searchEditText: EditText
    private val imm by lazy {
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    lateinit var historyAdapter: TruncatedListAdapter
    lateinit var hotAdapter: RankingAdapter
    private lateinit var backButton: ImageButton
    private lateinit var searchButton: TextView
    lateinit var historyGroup: Group
    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var hotRecyclerView: RecyclerView

    private lateinit var collapseView: ImageView
    private lateinit var completeView: TextView
    lateinit var deleteView: ImageView
    lateinit var deleteGroup: Group
    private lateinit var deleteAllView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Injection runs before keyword is read below, so the hint check sees the routed value
        // rather than the empty default.
        ARouter.getInstance().inject(this)
        StatusBarUtil.setLightStatusBar(this, true, true)

        historyGroup = findViewById(R.id.search_history_group)

        collapseView = findViewById(R.id.collapse)
        deleteGroup = findViewById(R.id.delete_group)
        deleteAllView = findViewById(R.id.delete_all)
        completeView = findViewById(R.id.complete)
        deleteView = findViewById(R.id.delete)

        collapseView.setOnClickListener(this)
        deleteAllView.setOnClickListener(this)
        completeView.setOnClickListener(this)
        deleteView.setOnClickListener(this)

        backButton = findViewById(R.id.search_back)
        backButton.setOnClickListener(this)
        searchButton = findViewById(R.id.search_btn)
        searchButton.setOnClickListener(this)
        historyRecyclerView = findViewById(R.id.search_history)
        hotRecyclerView = findViewById(R.id.search_hot_words)

        searchEditText = findViewById(R.id.search_edit_text)
        // Requesting focus before showSoftInput opens the keyboard on this field as soon as the
        // screen appears.
        searchEditText.requestFocus()
        imm.showSoftInput(searchEditText, 0)
        searchEditText.setOnEditorActionListener(SearchEditorActionListener(this))
        // A non-blank routed keyword only becomes the hint; search falls back to it when the field
        // is left blank.
        if (keyword.isNotBlank()) {
            searchEditText.hint = keyword
        }

        // history
        historyAdapter = TruncatedListAdapter(this, listOf())
        historyRecyclerView.layoutManager = GridLayoutManager(this, 2)
        historyRecyclerView.adapter = historyAdapter
        historyAdapter.itemActionListener = HistoryClickHandler(this)
        // latest 10 search histories, newest first
        val historyDao = viewModel.dao as SearchHistoryDaoImpl
        // The single placeholder is bound to 10 at index 1, so at most ten rows come back, ordered
        // by ts descending.
        val query = RoomSQLiteQuery.acquire(
            "SELECT `search_history`.`id` AS `id`, `search_history`.`content` AS `content`, `search_history`.`ts` AS `ts` FROM search_history ORDER BY ts DESC LIMIT ?",
            1
        )
        query.bindLong(1, 10)
        // Watching the search_history table makes the flow re-run the query after writes such as
        // saveHistory or clean, and asLiveData ties delivery to this activity's lifecycle.
        CoroutinesRoom.createFlow(
            historyDao.__db, false,
            arrayOf("search_history"), SearchHistoryListQueryTask(historyDao, query)
        )
            .asLiveData()
            .observe(this, HistoryObserver(this))

        //hot words
        hotAdapter = RankingAdapter(this, listOf())
        hotRecyclerView.layoutManager = GridLayoutManager(this, 2)
        hotRecyclerView.adapter = hotAdapter
        hotAdapter.itemClickListener = HotWordClickHandler(this)
        AppContext.appViewModel.hotWords.observe(this, HotWordsObserver(this))

        // Runs dao.clean off the main thread each time the screen is created.
        GlobalScope.launch(Dispatchers.IO) {
            viewModel.dao.clean()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_back -> finish()
            R.id.search_btn -> search()
            R.id.collapse -> {
                // Flips between showing all history rows and the truncated list, and the arrow
                // icon follows the new state.
                historyAdapter.showAll = !historyAdapter.showAll
                historyAdapter.notifyDataSetChanged()
                collapseView.setImageResource(if (historyAdapter.showAll) R.drawable.icon_expand_up else R.drawable.icon_expand_down)
            }
            // Leaves delete mode: the delete icon returns, the delete group hides and rows lose
            // their close buttons; the delete case below is the exact reverse.
            R.id.complete -> {
                deleteView.visibility = View.VISIBLE
                deleteGroup.visibility = View.GONE
                historyAdapter.showCloseButton = false
                historyAdapter.notifyDataSetChanged()
            }
            R.id.delete -> {
                deleteView.visibility = View.GONE
                deleteGroup.visibility = View.VISIBLE
                historyAdapter.showCloseButton = true
                historyAdapter.notifyDataSetChanged()
            }
            R.id.delete_all -> {
                // Clears history on IO within the view model's scope; the Room flow then refreshes
                // the list, while delete mode is switched off at once.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.dao.clean(0)
                }
                historyAdapter.showCloseButton = false
                historyAdapter.notifyDataSetChanged()
            }
        }
    }

    fun search() {
        val inputText = searchEditText.getText().toString()
        // Blank typed text falls back to the routed keyword, e.g. an empty field with keyword
        // "news" searches "news".
        performSearch(if (inputText.isBlank()) keyword else inputText)
        AnalyticsReporter.trackEvent("oblevel_search_click", mapOf("position" to "search"))
    }

    fun performSearch(query: String) {
        // An empty field together with an empty keyword ends here with a toast, with no navigation
        // and no history save.
        if (query.isBlank()) {
            ApiCallHelper.showToast(this, "请输入要搜索的关键词")
            return
        }

        val sd = AppContext.startupData
        val baseUrl = sd.searchUrl
        // Without a configured searchUrl nothing is opened and the query is not saved.
        if (baseUrl != null) {
            // do search in online web page
            val url = StringBuilder().append(baseUrl).append(CommonUtils.urlEncode(query)).toString()
            ARouter.getInstance()
                .build("/app/plainweb")
                .withString("url", url)
                .withBoolean("showClose", true)
                .navigation()
            // save history
            GlobalScope.launch(Dispatchers.IO) {
                // History is saved only after navigation was requested, and the Room flow in
                // onCreate then refreshes the history list.
                viewModel.dao.saveHistory(query)
            }
        }
    }

    fun obtainViewModel(): SearchViewModel {
        return viewModel
    }
}
