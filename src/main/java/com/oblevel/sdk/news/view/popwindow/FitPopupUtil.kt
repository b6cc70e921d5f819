/*
 * Builds a two-column grid of selectable dislike reasons plus a commit button, and shows it
 * through a DislikePopupWindow anchored to a view. Each tap on a label flips its DisLikeBean
 * state, redraws that cell, and adds or removes the position in selectedPositions; whether that
 * list is empty decides the button text. Pressing the button hands selectedPositions to
 * commitListener and dismisses the popup, so show must have run first.
 */
package com.oblevel.sdk.news.view.popwindow

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance

/**
 * 不喜欢原因popupWindow
 */
class FitPopupUtil(val context: Activity, list: List<String>):View.OnClickListener {

    /**
     * Created lazily by show and reused on later calls.
     */
    var popupWindow:DislikePopupWindow?=null

    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_layout_popupwindow,null)

    private val recyclerView = contentView.findViewById<RecyclerView>(R.id.label_list)
    private val commitButton = contentView.findViewById<TextView>(R.id.btn_commit)

    // 选中的item
    val selectedPositions:ArrayList<Int> = arrayListOf()

    init {

        commitButton.setOnClickListener(this)

        // An empty list leaves the grid without an adapter, so only the button shows.
        if (list.isNotEmpty()){
            val dislikeBeans = ArrayList<DisLikeBean>()
            // 将data转为自定义成对象
            for (i in list) {
                dislikeBeans.add(DisLikeBean(i))
            }
            val labelAdapter = LabelAdapter(context, dislikeBeans)


            // 实现滑动
            val layoutManager = GridLayoutManager(context, 2)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = labelAdapter
            labelAdapter.setOnItemClickListener(object :LabelAdapter.ItemClickListener{
                override fun onItemClick(view: View, item: DisLikeBean, position: Int) {
                    item.state = !item.state
                    labelAdapter.notifyItemChanged(position)

                    // 判断是否是选中
                    if (item.state) {
                        selectedPositions.add(position)
                    } else {
                        // On an ArrayList<Int>, remove with an Int argument removes that value
                        // rather than the element at that index, so this drops the stored
                        // position.
                        selectedPositions.remove(position)
                    }

                    // 如果有不喜欢的原因，则commitButton的内容替换为确定
                    if (selectedPositions.isNotEmpty()) {
                        commitButton.text = context.getString(R.string.oblevel_ok)
                    } else {
                        commitButton.text = context.getString(R.string.oblevel_dislike)
                    }
                }

            })
        }
    }

    var commitListener:OnCommitClickListener ?= null

    interface OnCommitClickListener{
        fun onClick(selected: List<Int>)
    }

    override fun onClick(v: View) {
        // Clicks from views other than the commit button are ignored.
        when(v.id){
            R.id.btn_commit ->{
                // 将选中的原因传回去
                commitListener?.onClick(selectedPositions)
                // 提交过后dismiss
                popupWindow!!.dismiss()
            }
        }
    }

    // 创建window
    fun show(v: View):View{
        if (popupWindow == null) {
            // The width is the screen width minus 20 dp rounded to pixels; at density 3 that is
            // 60.5, truncated to 60 pixels.
            popupWindow = DislikePopupWindow(context, DeviceInfoUtils.getScreenWidthInPx(SdkAppInstance.applicationContext) - (20 * context.resources.displayMetrics.density + 0.5f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
     // Returns the inflated content view that showForContentView hands back.
     return popupWindow!!.showForContentView(v,contentView)
    }


}
