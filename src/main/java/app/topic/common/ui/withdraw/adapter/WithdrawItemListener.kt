package app.topic.common.ui.withdraw.adapter

import com.oblevel.topic.data.model.WithdrawRecordList

/**
 * A tap on a withdrawal record.
 */
fun interface WithdrawItemListener {
    fun onItemClick(record: WithdrawRecordList.WithdrawRecord)
}
