package com.oblevel.topic.ui.settings

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A thin line between the history rows. */
class ListDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
