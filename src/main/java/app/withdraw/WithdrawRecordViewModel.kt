/*
 * Exposes the user's withdrawal records as a paged flow of ten items per page, loaded through
 * WithdrawRecordPagingSource.
 */
package app.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.bootstrap.AppContext
import app.data.repository.UserRepository
import app.data.repository.WithdrawRecordPagingSource
import com.oblevel.topic.data.model.WithdrawRecordList
import kotlinx.coroutines.flow.Flow

class WithdrawRecordViewModel : ViewModel() {

    val api: Lazy<UserRepository> = lazy { UserRepository.getInstance() }


    /**
     * The factory runs for each new paging source, so every refresh reads the current token, which
     * is null when nobody is logged in. cachedIn shares the loaded pages while the ViewModel
     * lives.
     */
    val records: Flow<PagingData<WithdrawRecordList.WithdrawRecord>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            WithdrawRecordPagingSource(
                token = AppContext.appViewModel.loggedInUser.value?.token,
                mOblevelTopicDataSource = api.value
            )
        }).flow.cachedIn(viewModelScope)
}
