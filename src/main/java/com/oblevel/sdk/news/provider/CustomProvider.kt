/*
 * Declares what a custom content source must supply: a refresh hook, a suspending load of a tab's
 * page of items, and view holders built per display type.
 */
package com.oblevel.sdk.news.provider

import android.content.Context
import android.view.ViewGroup
import com.oblevel.sdk.news.data.bean.CustomBaseBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.ui.BaseCustomViewHolder

interface CustomProvider {
    fun onRefresh()
    suspend fun getCustomList(tabBean:TabBean, isInit:Boolean, channelPosition:Int?, pageIndex:Int): List<CustomBaseBean>?
    fun getCustomViewHolder(context: Context, parent: ViewGroup, displayType: Int): BaseCustomViewHolder
}
