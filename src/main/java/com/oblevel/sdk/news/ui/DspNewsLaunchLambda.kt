/*
 * Waits one millisecond, then calls the fragment's loadWidget on the main dispatcher.
 */
package com.oblevel.sdk.news.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DspNewsLaunchLambda(val fragment: BytedanceDspSubNewsFragment) {
    suspend operator fun invoke() {
        delay(1L)
        withContext(Dispatchers.Main) {
            fragment.loadWidget()
        }
    }
}
