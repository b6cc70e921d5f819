/*
 * ViewModel holding a finished flag and a start time, initially false and zero.
 */
package app.bootstrap

import androidx.lifecycle.ViewModel

class StartupState : ViewModel() {
    var finished: Boolean = false

    var startTime = 0L
}
