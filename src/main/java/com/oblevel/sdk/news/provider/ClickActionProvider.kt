/*
 * Host hook for a clicked news item, with its type and a tab that may be null.
 */
package com.oblevel.sdk.news.provider

import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean

interface ClickActionProvider {

    fun onItemClick(newsBean: NewsBean, type: String, tabBean: TabBean?)
}
