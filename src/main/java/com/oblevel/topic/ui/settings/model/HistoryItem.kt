package com.oblevel.topic.ui.settings.model

/** One history row: state 1 = plain (a tap opens it), 2 = selectable, 3 = selected; entity is the VisitHistoryEntity. */
class HistoryItem(var state: Int, val entity: Any)
