/*
 * Lets the user reorder the channels of one config type by dragging, then saves the new order.
 * onCreate copies that type's list from the SdkConfig LiveData into ChannelAdapter.data and
 * attaches an ItemTouchHelper whose callback reports drag phases to dragListener. Moves edit that
 * list in place, and the commit button is wired only after a drag ends. Commit replaces the type's
 * model with a copy holding the new order, publishes it and stores it as JSON before closing.
 */
package com.oblevel.sdk.news.ui.channel

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.LocalConfigStore
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.setStatusBarFollowNightMode

class EditChannelActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var toolbar: Toolbar
    private lateinit var titleView: TextView
    private lateinit var commitButton: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ChannelAdapter
    private lateinit var channels: List<TabBean>
    private lateinit var type: String

    /**
     * 拖拽回调分发。拖拽开始(放大)、拖拽中(数据源移动)、结束(恢复状态+按钮)三阶段，
     * 数据改动仅发生在 ChannelAdapter.data，提交按钮负责把 data 回写到 SdkConfig。
     */
    val dragListener = object : ChannelDragCallback.ChannelDragListener {
        override fun onItemCleared(recyclerView: RecyclerView, itemView: RecyclerView.ViewHolder) {
            // The commit button gets this activity as its click handler only here, once a drag has
            // finished.
            itemView.itemView.alpha = 1.0f
            itemView.itemView.scaleX = 1.0f
            itemView.itemView.scaleY = 1.0f
            commitButton.isSelected = true
            commitButton.setOnClickListener(this@EditChannelActivity)
        }

        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            // Removing and then inserting keeps the other items in order, so moving 0 to 2 in [A,
            // B, C] gives [B, C, A].
            val itemData = adapter.data[fromPosition]
            adapter.data.removeAt(fromPosition)
            adapter.data.add(toPosition, itemData)
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemSelected(item: RecyclerView.ViewHolder, position: Int) {
            item.itemView.alpha = 1.0f
            // The picked item is enlarged to 1.2 times its size while it is dragged.
            item.itemView.scaleX = 1.2f
            item.itemView.scaleY = 1.2f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oblevel_sdk_activity_channel)
        // Without a type extra, onCreate stops right after inflating the layout.
        val type = intent.getStringExtra("type") ?: return
        this.type = type
        // Any failure while reading the config is treated like a missing list.
        val channels = try {
            SdkAppInstance.appViewModel.sdkConfigLiveData.value?.channelConfigMap?.get(type)?.list
        } catch (e: Throwable) {
            null
        }
        // A missing list becomes empty, which leaves the grid with no items.
        this.channels = channels ?: emptyList()

        commitButton = findViewById(R.id.change_commit)
        recyclerView = findViewById(R.id.recycler_view)
        // The grid has four columns and scrolls vertically.
        recyclerView.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
        adapter = ChannelAdapter()
        if (this.channels.isNotEmpty()) {
            adapter.data.clear()
            adapter.data.addAll(this.channels)
            adapter.notifyDataSetChanged()
        }
        recyclerView.adapter = adapter

        // The callback gets the same list instance that onItemMove edits.
        val callback = ChannelDragCallback(adapter.data, dragListener)
        /*必须传入RecyclerView*/
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)

        toolbar = findViewById(R.id.toolbar)
        titleView = findViewById(R.id.toolbar_title)
        titleView.text = "编辑频道"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener(EditChannelCloseListener(this))

        this.setStatusBarFollowNightMode()
    }

    /** 提交改动：把当前 adapter.data 回写到 SdkConfig，并序列化为 JSON 保存。 */
    override fun onClick(v: View) {
        if (v.id == R.id.change_commit) {
            // Commit does nothing if the config, its map or this type's entry is missing.
            val config = SdkAppInstance.appViewModel.sdkConfigLiveData.value ?: return
            val channelConfigMap = config.channelConfigMap ?: return
            val model = channelConfigMap[type] ?: return
            // manual is forced to true and the list takes the dragged order.
            val newModel = model.copy(manual = true, list = adapter.data)
            // The map is copied, so the new config carries a new map in which only this type's
            // entry has changed.
            val newChannelConfigMap = channelConfigMap.toMutableMap()
            newChannelConfigMap[type] = newModel
            SdkAppInstance.sdkConfig = config.copy(channelConfigMap = newChannelConfigMap)
            // sdkConfig is set at once, while LiveData observers receive the value later on the
            // main thread through postValue.
            SdkAppInstance.appViewModel.sdkConfigLiveData.postValue(SdkAppInstance.sdkConfig)

            // Only the channel map is saved, wrapped in AppChannelConfig and serialized with
            // Moshi.
            LocalConfigStore.saveConfig(applicationContext,
                SdkAppInstance.moshi.adapter(SdkConfig.AppChannelConfig::class.java).toJson(
                    SdkConfig.AppChannelConfig(channelConfigMap = newChannelConfigMap)
                ))
            finish()
        }
    }
}
