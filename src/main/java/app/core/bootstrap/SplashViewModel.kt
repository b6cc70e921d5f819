/*
 * Gives the splash screen the app-wide config preferences held by AppContext.
 */
package app.core.bootstrap

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import app.bootstrap.AppContext

class SplashViewModel : ViewModel() {
    fun getConfigPrefs(): SharedPreferences = AppContext.configPrefs
}
