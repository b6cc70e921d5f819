/*
 * Keeps feedback-screen state in LiveData and starts submissions through FeedbackSubmitter,
 * handing it this view model, the token and the content.
 */
package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.UserRepository
import app.event.Event

class FeedbackViewModel: ViewModel() {

	/**
	 * Lazy wrapper, so the singleton is fetched only when repository.value is first read.
	 */
	val repository = lazy { UserRepository.getInstance() }
	val uiState = MutableLiveData<FeedbackUiModel>()

	/**
	 * A null token is passed on as an empty string.
	 */
	suspend fun submit(token: String?, content: String) = FeedbackSubmitter(this, token ?: "", content)()

	/**
	 * Publish a new UI model built from the given values.
	 */
	fun updateUiModel(
			showProgress: Boolean = false,
			feedbackError: Event<String>? = null,
			feedbackSuccess: Event<Int>? = null
	) {
		val newState = FeedbackUiModel(showProgress, feedbackError, feedbackSuccess)
		// LiveData.setValue must run on the main thread; each call replaces the whole state, so
		// omitted arguments reset to false or null.
		uiState.value = newState
	}
}
