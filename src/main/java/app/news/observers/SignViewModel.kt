/*
 * Adds showSign, which starts as true, to the task view model.
 */
package app.news.observers

import androidx.lifecycle.MutableLiveData
import app.util.TaskViewModel

class SignViewModel : TaskViewModel() {
    val showSign = MutableLiveData<Boolean>(true)
}
