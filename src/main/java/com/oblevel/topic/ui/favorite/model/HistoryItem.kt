package com.oblevel.topic.ui.favorite.model

/** One favourites row: mode 1 = plain (a tap opens it), 2 = selectable, 3 = selected; data is the BookmarkEntity. */
class HistoryItem(var mode: Int, val data: Any)
