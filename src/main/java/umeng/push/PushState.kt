/*
 * Process-wide holders for a Context and the Umeng device token, both null until assigned.
 */
package umeng.push

import android.content.Context

object PushState {
    var appContext: Context? = null
    var deviceToken: String? = null
}
