/*
 * Shows the user's visit history as a paged list with pull to refresh, and lets the user pick
 * entries to delete or clear all of it. Pages of pageSize rows are requested from HistoryViewModel
 * by offset. Its uiState LiveData sends list pages, refresh results and deletion outcomes back to
 * one observer, which edits the adapter's item list in place. Each row's state decides what a tap
 * does: state 1 opens the article, other states toggle selection, and setEditMode moves every row
 * between the two. Views are bound in onCreateView and must exist before loadData wires up the
 * list and starts the first load.
 */
package com.oblevel.topic.ui.settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import com.oblevel.topic.R
import app.bootstrap.AppContext
import com.oblevel.topic.data.bean.VisitHistoryEntity
import app.appeal.DialogCallback as OnDialogClickListener
import com.oblevel.topic.ui.base.LazyFragment
import com.oblevel.topic.ui.settings.adapter.HistoryAdapter
import com.oblevel.topic.ui.settings.model.HistoryItem
import com.oblevel.topic.view.CommonDialog
import com.oblevel.sdk.news.view.HintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Besides hosting the list, acts as the click listener for the manage, delete and select-all
 * buttons and as the adapter's row callback.
 */
class HistoryFragment : LazyFragment(), View.OnClickListener, HistoryAdapter.OnItemCheckListener {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var historyList: RecyclerView
    private lateinit var hintView: HintView
    private lateinit var adapter: HistoryAdapter
    private lateinit var manageButton: TextView
    private lateinit var deleteButton: TextView
    private lateinit var selectAllButton: TextView
    private lateinit var layoutManager: LinearLayoutManager

    var allSelected = false
    /**
     * Index of the first row of the most recently requested page; when it is 0, the next delivered
     * page replaces the list instead of being appended.
     */
    private var offset = 0
    private val pageSize = 15
    /**
     * Set once a page comes back with fewer than pageSize rows, for example 7 of 15, so the scroll
     * listener stops asking for more; a refresh or an OK activity result clears it.
     */
    private var noMoreData = false

    private val viewModel by lazy {
        ViewModelProvider(this).get(HistoryViewModel::class.java)
    }

    /**
     * Checked rows keyed by their index in adapter.items; these indices hold only while the item
     * list is unchanged, so the map is cleared whenever rows are removed or edit mode starts.
     */
    private val selectedEntries = LinkedHashMap<Int, VisitHistoryEntity>()

    companion object {
        const val NO_ID = 0
    }

    private val scrollListener = object : RecyclerView.OnScrollListener(){

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (noMoreData){
                return
            }
            val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
            // Asks for the next page only when scrolling has stopped with the final row fully
            // visible; with 15 rows loaded, position 14 in view moves offset from 0 to 15.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == adapter.items.size - 1){
                offset += pageSize
                viewModel.loadHistory(offset, pageSize)
            }
        }
    }

    /**
     * With no rows, shows the empty hint, dims manage and puts the toolbar back into its non-edit
     * look; otherwise hides the hint and uses the normal manage colour.
     */
    private fun refreshEmptyState() {
        if (adapter.itemCount <= 0) {
            hintView.visibility = View.VISIBLE
            hintView.changeErrorView(R.string.empty_history, R.drawable.ic_empty, null, null)
            manageButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.actionbar_find_item_text_color))
            deleteButton.visibility = View.GONE
            selectAllButton.visibility = View.GONE
            manageButton.text = getString(R.string.action_manage)
            allSelected = false
        } else {
            hintView.visibility = View.GONE
            manageButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.actionbar_wrap_text_color))
        }
    }

    /**
     * Called by the adapter for a tapped or checked row; state is the new checked value and
     * position is the row's index in adapter.items.
     */
    override fun onItemStateChanged(state: Boolean, bean: HistoryItem, position: Int) {
        // Item state 1 opens the article; otherwise the item is being (de)selected for deletion
        if (bean.state == 1) {
            // The entity stores its image URLs as one comma-separated string, which is split into
            // a list for the article bean.
            val entity = bean.entity as VisitHistoryEntity
            val item = SimpleNewsBean(
                entity.id,
                entity.title,
                entity.abstract,
                entity.source,
                entity.detailUrl,
                entity.shareUrl,
                entity.images.split(","),
                entity.isVideo == 1,
                false
            )
            YLWebViewActivity.LAUNCHER.launchForResult(requireActivity(), item, false)
        } else {
            if (state) {
                // The first checked row enables delete; later checks leave it as it is.
                if (!deleteButton.isEnabled) {
                    deleteButton.isEnabled = true
                    deleteButton.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.actionbar_wrap_text_color
                        )
                    )
                }
                // Re-checking the same position overwrites its entry, so one row never counts
                // twice in the dialog total.
                selectedEntries[position] = bean.entity as VisitHistoryEntity
            } else {
                // The unchecked row keeps state 2, the edit-mode state, so a later tap toggles it
                // again instead of opening the article.
                adapter.items[position].state = 2
                selectedEntries.keys.remove(position)
                // Unchecking the last selected row disables delete again.
                if (selectedEntries.isEmpty()) {
                    deleteButton.isEnabled = false
                    deleteButton.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.actionbar_find_item_text_color
                        )
                    )
                }
            }
        }
    }

    override fun loadData() {
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        historyList.layoutManager = layoutManager
        adapter.listener = this
        historyList.adapter = adapter
        historyList.addOnScrollListener(scrollListener)
        historyList.addItemDecoration(ListDividerDecoration(requireContext()))

        // Handles three kinds of event from the view model, and applies each one only if its
        // handled flag is false.
        viewModel.uiState.observe(viewLifecycleOwner, Observer {
            it?.let { state ->
                state.list?.let { event ->
                    if (!event.handled) {
                        val data = event.data
                        data?.let {
                            hintView.visibility = View.GONE
                            // A short page means the history has run out.
                            if (it.size < pageSize){
                                noMoreData = true
                            }
                            // The first page (offset 0: the first load, a pull to refresh, a
                            // return from an article) replaces the list, later pages are appended;
                            // a refresh also stops the spinner.
                            if (offset == 0) adapter.items.clear()
                            if (swipeRefreshLayout.isRefreshing) {
                                swipeRefreshLayout.isRefreshing = false
                                adapter.addItems(it)
                            }else{
                                adapter.addItems(it)
                            }
                        }
                    }
                }

                // A refresh result stops the spinner and recomputes the empty state from the
                // adapter's current count.
                state.refresh?.let { event ->
                    if (!event.handled) {
                        val data = event.data
                        data?.let {
                            swipeRefreshLayout.isRefreshing = false
                            refreshEmptyState()
                        }
                    }
                }

                state.action?.let { event ->
                    if (!event.handled) {
                        val data = event.data
                        data?.let {
                            // Action 1 means the selected entries were deleted; action 2 means the
                            // whole history was cleared.
                            when (it) {
                                1 -> {
                                    // remove from the highest position down so lower indices stay valid
                                    val positions = selectedEntries.keys.sortedDescending()
                                    for (p in positions) {
                                        adapter.items.removeAt(p)
                                    }
                                    // Pulls the paging offset back by the number of removed rows.
                                    // With 30 rows loaded, offset is 15; deleting 3 rows makes it
                                    // 12, so the next page starts at 27, which matches the 27 rows
                                    // that remain.
                                    offset -= positions.size
                                    // Leaving edit mode before the notify lets the rows redraw in
                                    // state 1.
                                    setEditMode(false)
                                    adapter.notifyDataSetChanged()
                                    selectedEntries.clear()
                                }
                                2 -> {
                                    selectedEntries.clear()
                                    adapter.items.clear()
                                    adapter.notifyDataSetChanged()

                                }
                            }
                            refreshEmptyState()
                        }
                    }
                }
            }
        })
        // The first load starts at offset 0 and therefore replaces whatever the adapter already
        // holds.
        viewModel.loadHistory(offset, pageSize)
        swipeRefreshLayout.setOnRefreshListener {
            // Reloads only when the logged-in user has a token; otherwise it just stops the
            // spinner.
            if (AppContext.appViewModel.loggedInUser.value?.token != null) {
                noMoreData = false
                offset = 0
                viewModel.loadHistory(offset, pageSize)
            } else {
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Only changes the buttons and the row states; the caller must notify the adapter so the rows
     * redraw.
     */
    fun setEditMode(state: Boolean) {
        if (state) {
            deleteButton.isEnabled = false
            deleteButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.actionbar_find_item_text_color))
            deleteButton.visibility = View.VISIBLE
            selectAllButton.visibility = View.VISIBLE
            manageButton.text = getString(R.string.action_finish)
            // Entering edit mode discards any earlier selection, which keeps the dialog count and
            // the delete button in step with the rows.
            selectedEntries.clear()
            for (item in adapter.items) {
                item.state = 2
            }
            allSelected = true
        } else {
            deleteButton.visibility = View.GONE
            selectAllButton.visibility = View.GONE
            manageButton.text = getString(R.string.action_manage)
            for (item in adapter.items) {
                item.state = 1
            }
            allSelected = false
            // When no rows are left, manage stays dimmed after leaving edit mode.
            if (adapter.items.size > 0) {
                manageButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.actionbar_wrap_text_color))
            } else {
                manageButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.actionbar_find_item_text_color))
            }
        }
    }


    /**
     * Builds and shows the confirmation dialog; deleteAll selects the clear-all wording and
     * action, otherwise the selected entries are deleted.
     */
    fun showDeleteDialog(deleteAll: Boolean) {
        val dialog = CommonDialog(requireContext(), R.style.MyDialog)
        if (deleteAll) {
            val title = resources.getString(R.string.history_delete_all)
            dialog.setTitle(title)
        } else {
            val title = resources.getString(R.string.history_delete_msg)
            // The message is formatted with the number of selected rows, for example 3.
            dialog.setTitle(String.format(title, selectedEntries.size))
        }
        val cancel = dialog.context.getString(R.string.oblevel_dialog_cancel)
        dialog.setNegativeButton(cancel)
        if (deleteAll) {
            val clear = dialog.context.getString(R.string.clear)
            dialog.setPositiveButton(clear)
        } else {
            val confirm = dialog.context.getString(R.string.confirm)
            dialog.setPositiveButton(confirm)
        }
        dialog.setListener(object : OnDialogClickListener {
            override fun onClick(dlg: Dialog, state: Boolean, content: String) {
                // The dialog is closed first on either button, so the chosen action runs without
                // it on screen.
                dlg.cancel()
                if (state) {
                    // the deletion runs as a coroutine in the view model's scope
                    if (deleteAll) {
                        viewModel.viewModelScope.launch(Dispatchers.IO, block = ClearAllAction(viewModel))
                    } else {
                        // Copies the selected entities into a new list, so the background
                        // coroutine works on a fixed set even if the map is later cleared.
                        val entries = selectedEntries.values.toList()
                        viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteSelectedAction(viewModel, entries))
                    }
                } else {
                    dlg.dismiss()
                }
            }
        })
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        // The text gravity is set after show().
        dialog.setTextGravity(Gravity.START)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK triggers a reload from the first page; other results leave the list as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            offset = 0
            noMoreData = false
            viewModel.loadHistory(offset, pageSize)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.manage -> {
                if (adapter.itemCount <= 0){
                    return
                }
                // The button's label serves as the mode flag: the manage label means edit mode is
                // off.
                if (manageButton.text == getString(R.string.action_manage)) {
                    setEditMode(true)
                } else {
                    setEditMode(false)
                }
                // A full redraw is needed because setEditMode changes the state of every row.
                adapter.notifyDataSetChanged()
            }
            com.oblevel.sdk.news.R.id.delete -> {
                if (selectedEntries.isNotEmpty()) {
                    showDeleteDialog(false)
                }
            }
            // Select-all does not check rows; it opens the clear-all dialog when there is at least
            // one row.
            R.id.select_all -> {
                if (adapter.itemCount > 0){
                    showDeleteDialog(true)
                }
            }
        }
    }

    /**
     * Binds the lateinit view fields that loadData and the click handlers read; touching any of
     * them before this runs throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_history, container, false)
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )
        // The adapter starts with an empty list, which the observer fills once loadData attaches
        // the adapter.
        adapter = HistoryAdapter(requireContext(), ArrayList())
        hintView = v.findViewById(R.id.hint_view)
        manageButton = v.findViewById(R.id.manage)
        deleteButton = v.findViewById(com.oblevel.sdk.news.R.id.delete)
        selectAllButton = v.findViewById(R.id.select_all)
        historyList = v.findViewById(R.id.recycler_view)
        manageButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)
        selectAllButton.setOnClickListener(this)
        return v
    }

}
