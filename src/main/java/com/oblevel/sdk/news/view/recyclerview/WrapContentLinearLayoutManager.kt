package com.oblevel.sdk.news.view.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical layout of a channel's list.
 */
class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context)
