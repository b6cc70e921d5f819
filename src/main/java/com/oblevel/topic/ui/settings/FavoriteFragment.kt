/*
 * Lists the signed-in user's bookmarked news items page by page and lets the user select and
 * delete them. onCreateView wires the views, observes the view model's favorites through
 * FavoriteObserver and requests the first page. Scrolling to the end requests further pages, with
 * the loading flag blocking repeat requests. Row taps either open the article or, in selection
 * mode, add or remove the row in the shared selectedIds/selectedItems state. A confirmation dialog
 * then sends either those selections or a delete-all request to the view model. The view fields
 * are lateinit, so onCreateView must run before any click, callback or refreshEmptyState.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import app.bootstrap.AppContext
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.BookmarkEntity
import app.appeal.DialogCallback as DialogClickListener
import com.oblevel.topic.ui.favorite.FavoriteObserver
import com.oblevel.topic.ui.favorite.FavoriteRefreshListener
import com.oblevel.topic.ui.favorite.FavoriteViewModel
import com.oblevel.topic.ui.favorite.adapter.HistoryAdapter
import com.oblevel.topic.ui.favorite.model.HistoryItem
import com.oblevel.topic.view.CommonDialog
import com.oblevel.sdk.news.view.HintView

class FavoriteFragment : Fragment(), View.OnClickListener, HistoryAdapter.OnItemCheckListener {

    private lateinit var manageButton: TextView
    private lateinit var deleteButton: TextView
    private lateinit var selectAllButton: TextView
    private lateinit var favoriteList: RecyclerView
    private lateinit var hintView: HintView
    private lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: HistoryAdapter
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Maps an adapter position to the bookmark id at that position. selectedItems holds the
     * matching entities, and both are cleared whenever selection mode starts.
     */
    val selectedIds = mutableMapOf<Int, String>()
    val selectedItems = mutableListOf<BookmarkEntity>()
    /**
     * Deferred so the ViewModelProvider, scoped to this fragment, is only consulted on the first
     * read of viewModel.
     */
    private val viewModelLazy = lazy(ViewModelLoader())
    /**
     * Set to true just before a scroll-triggered page request so that further scroll events skip
     * loading. onActivityResult clears it before its reload.
     */
    var loading = false
    /**
     * Set to true on entering selection mode and to false on leaving it or when the list turns out
     * empty.
     */
    var allSelected = false
    /**
     * Passed as the page size to every loadFavorites call.
     */
    private val pageSize = 15

    private inner class ViewModelLoader : () -> FavoriteViewModel {
        override fun invoke(): FavoriteViewModel = ViewModelProvider(this@FavoriteFragment).get(FavoriteViewModel::class.java)
    }

    /**
     * Acts only on RESULT_OK. An "isEdit" extra of true triggers a reload that passes a null
     * cursor instead of the stored one. The empty-state check runs for any OK result and uses
     * whatever the adapter holds at that moment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data?.getBooleanExtra("isEdit", false) == true) {
                AppContext.appViewModel.loggedInUser.value?.token?.let { token: String ->
                    loading = false
                    viewModel.loadFavorites(token, pageSize, null)
                }
            }

            refreshEmptyState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_favorite, container, false)
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light
        )
        hintView = root.findViewById(R.id.hint_view)
        manageButton = root.findViewById(R.id.manage)
        deleteButton = root.findViewById(com.oblevel.sdk.news.R.id.delete)
        selectAllButton = root.findViewById(R.id.select_all)
        favoriteList = root.findViewById(R.id.recycler_view)

        manageButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)
        selectAllButton.setOnClickListener(this)

        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        favoriteList.layoutManager = layoutManager
        // Starts empty; rows are expected to arrive through the favorites LiveData observed below.
        adapter = HistoryAdapter(requireContext(), mutableListOf())
        favoriteList.adapter = adapter
        adapter.itemCheckListener = this
        favoriteList.addOnScrollListener(scrollListener)
        // Tied to viewLifecycleOwner, so the observer is removed when this fragment's view is
        // destroyed, not when the fragment is.
        viewModel.favorites.observe(viewLifecycleOwner, FavoriteObserver(this))
        // Without a logged-in user token, no initial request is made.
        AppContext.appViewModel.loggedInUser.value?.token?.let { token: String ->
            viewModel.loadFavorites(token, pageSize, viewModel.cursor)
        }
        swipeRefreshLayout.setOnRefreshListener(FavoriteRefreshListener(this))
        return root
    }

    val viewModel: FavoriteViewModel
        get() {
            return viewModelLazy.value
        }

    override fun onClick(v: View) {
        when (v.id) {
            // This button does not check rows; it goes straight to the delete-all confirmation.
            R.id.select_all -> {
                showDeleteConfirm(true)
            }

            com.oblevel.sdk.news.R.id.delete -> {
                // Delete with no checked rows does nothing.
                if (selectedIds.isNotEmpty()) {
                    showDeleteConfirm(false)
                }
            }

            R.id.manage -> {
                // Ignored on an empty list. The mode is chosen from the button label: if it reads
                // "manage", selection starts; any other text ends it. notifyDataSetChanged then
                // rebinds every row with its new mode.
                if (adapter.itemCount <= 0) {
                    return
                }
                if (manageButton.text == getString(R.string.manage)) {
                    setSelectionMode(true)
                } else {
                    setSelectionMode(false)
                }

                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * With deleteAll, the title reads as delete-all, the positive button is "clear", and the
     * request is deleteFavorites(token, null, null, 1). Otherwise the title is formatted with the
     * selection count (three checked rows put 3 into the message) and the request sends the
     * selected ids plus the selected entities.
     */
    fun showDeleteConfirm(deleteAll: Boolean) {
        val dialog = CommonDialog(requireContext(), R.style.DialogTheme)

        if (deleteAll) {
            dialog.setTitle(resources.getString(R.string.history_delete_all))
        } else {
            dialog.setTitle(String.format(resources.getString(R.string.favorite_delete_msg), selectedIds.size))
        }

        dialog.setNegativeButton(dialog.context.getString(R.string.oblevel_dialog_cancel))
        if (deleteAll) {
            dialog.setPositiveButton(dialog.context.getString(R.string.clear))
        } else {
            dialog.setPositiveButton(dialog.context.getString(R.string.confirm))
        }

        dialog.setListener(object : DialogClickListener {
            override fun onClick(dlg: Dialog, confirmed: Boolean, name: String) {
                // The dialog is cancelled first for either button; a confirmed delete still needs
                // a user token.
                dlg.cancel()
                if (confirmed) {
                    AppContext.appViewModel.loggedInUser.value?.token?.let { t ->
                        if (deleteAll) {
                            viewModel.deleteFavorites(t, null, null, 1)
                        } else {
                            viewModel.deleteFavorites(t, selectedIds.values.toList(), selectedItems, null)
                        }
                    }
                } else dlg.dismiss()
            }
        })
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()

        dialog.setTextGravity(Gravity.START)

    }

    /**
     * An empty adapter shows the hint, greys the manage button, hides delete and select-all, and
     * resets the label and allSelected. Row modes are left unchanged. A non-empty adapter hides
     * the hint and restores the primary color.
     */
    fun refreshEmptyState() {
        if (adapter.itemCount <= 0) {
            hintView.visibility = View.VISIBLE
            hintView.changeErrorView(R.string.no_favorite_hint, R.drawable.icon_no_favorite, null, null)
            manageButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color32))
            deleteButton.visibility = View.GONE
            selectAllButton.visibility = View.GONE
            manageButton.text = getString(R.string.manage)
            allSelected = false
        } else {
            hintView.visibility = View.GONE
            manageButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
    }

    /**
     * Mode 1 means a normal tap and opens the article. Mode 2 rows report checks and unchecks
     * here.
     */
    override fun onItemSelectionChanged(state: Boolean, bean: HistoryItem, position: Int) {
        // mode 1: not editing, open the article
        if (bean.mode == 1) {
            val data = bean.data as BookmarkEntity
            val simpleBean = SimpleNewsBean(data.id, data.newsTitle, data.abstract, data.source, data.detailUrl, data.shareUrl,
                data.images.split(","), data.isVideo == 1, false)
            YLWebViewActivity.LAUNCHER.launchForResult(requireActivity(), simpleBean, false)
        } else {
            if (state) {
                // The first checked row enables the delete button.
                if (!deleteButton.isEnabled) {
                    deleteButton.isEnabled = true
                    deleteButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                }
                // Keyed by position, so checking the same position again overwrites its id.
                selectedIds[position] = (bean.data as BookmarkEntity).id
                selectedItems.add(bean.data as BookmarkEntity)
            } else {
                // An unchecked row returns to mode 2. Removing the last selection disables delete
                // again.
                adapter.items[position].mode = 2
                selectedIds.remove(position)
                selectedItems.remove(bean.data as BookmarkEntity)
                if (selectedIds.isEmpty()) {
                    deleteButton.isEnabled = false
                    deleteButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color32))
                }
            }
        }
    }

    /**
     * Entering clears earlier selections and keeps delete disabled until a row is checked. Leaving
     * resets rows to mode 1 and sets the manage color by whether any items remain. The adapter is
     * not redrawn here; onClick does that afterwards.
     */
    fun setSelectionMode(state: Boolean) {
        if (state) {
            selectedIds.clear()
            selectedItems.clear()
            deleteButton.isEnabled = false
            deleteButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color32))
            deleteButton.visibility = View.VISIBLE
            selectAllButton.visibility = View.VISIBLE
            manageButton.text = getString(R.string.cancel)
            adapter.items.forEach {
                it.mode = 2
            }
            allSelected = true
        } else {
            deleteButton.visibility = View.GONE
            selectAllButton.visibility = View.GONE
            manageButton.text = getString(R.string.manage)
            adapter.items.forEach {
                it.mode = 1
            }
            allSelected = false
            if (adapter.items.size > 0) {
                manageButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            } else {
                manageButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color32))
            }
        }
    }

    /**
     * On any scroll-state change while not loading, requests the page after viewModel.cursor once
     * the last fully visible position equals the last index. With 15 items, that means position 14
     * is fully shown. For an empty list, both sides are -1, so a request is made as well.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (loading) return
            // load the next page once the last item is fully visible
            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.items.size - 1) {
                AppContext.appViewModel.loggedInUser.value?.token?.let { token: String ->
                    loading = true
                    viewModel.loadFavorites(token, pageSize, viewModel.cursor)
                }
            }
        }
    }

    companion object {
        const val initialPage = 0
    }
}
