/*
 * Holds one process-wide Context that any code may set; it stays null until assigned.
 */
package fenronia.auth

import android.content.Context

object AppContextHolder {

    var appContext: Context? = null
}
