package app.userinfo

import app.util.OperationResult
import com.oblevel.topic.data.bean.ReadRewardHistoryEntity
import com.oblevel.topic.data.model.ReadResponse

/**
 * 管理 UI 状态
 */
data class WebViewUiModel(
    val showProgress: Boolean,
    val readError: OperationResult.Event<String>? = null ,
    val readSuccess: OperationResult.Event<ReadResponse>? = null,
    val readRewardHistoryEntity: OperationResult.Event<ReadRewardHistoryEntity>? = null
)
