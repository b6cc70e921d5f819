/*
 * Runs one withdrawal for WithdrawViewModel. It shows progress on the main thread, then calls the
 * repository's withdraw on the caller's dispatcher. Back on the main thread it either deducts gold
 * from the cached user and posts a success event, or posts an error event.
 */
package app.withdraw

import app.data.result.Result2
import app.event.Event as DataEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WithdrawApplyTask(
    private val viewModel: WithdrawViewModel, 
    private val token: String, 
    private val amount: Int,
    private val account: String
) {

    /**
     * Both UI updates switch to Main because postUiModel assigns LiveData.value directly.
     */
    suspend fun apply() {
        withContext(Dispatchers.Main) {
            viewModel.postUiModel(showProgress = true)
        }

        val result = viewModel.repository.value.withdraw(token, amount, account)

        withContext(Dispatchers.Main) {
            when (result) {
                is Result2.Success -> {
                    // If no info has been loaded, the success event is still posted. Because
                    // postValue delivers later, observers see success before the reduced gold.
                    viewModel.state.value?.let { info ->
                        // gold deducted for the withdrawn amount
                        val cost = amount * 10000
                        
                        // For amount 5 the cost is 50000, so a user holding 80000 gold keeps
                        // 30000.
                        viewModel.state.postValue(
                            info.copy(
                                userInfo = info.userInfo?.let { user ->
                                    // besides the gold, the second field resets to 0 and the tenth becomes true
                                    user.copy(
                                        user.component1(), 0, user.component3(), user.component4(),
                                        user.gold - cost, user.component6(), user.component7(),
                                        user.component8(), user.component9(), true, user.component11()
                                    )
                                }
                            )
                        )
                    }
                    viewModel.postUiModel(withdrawApplySuccess = DataEvent(result.data))
                }
                is Result2.Error -> {
                     viewModel.postUiModel(withdrawApplyError = DataEvent(result))
                }
            }
        }
    }
}
