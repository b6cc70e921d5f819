package app.userinfo

import app.event.Event
import com.oblevel.topic.data.bean.ReadRewardHistoryEntity
import com.oblevel.topic.data.model.ReadResponse

/**
 * 管理 UI 状态
 */
data class WebViewUiModel(
    val showProgress: Boolean,
    val readError: Event<String>? = null ,
    val readSuccess: Event<ReadResponse>? = null,
    val readRewardHistoryEntity: Event<ReadRewardHistoryEntity>? = null
)
