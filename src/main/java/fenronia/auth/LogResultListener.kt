package fenronia.auth

import android.util.Log
import g.j.a.f.d

/**
 * Only logs the result; nothing is forwarded or stored.
 */
object LogResultListener : d {

    override fun a(code: Int, msg: String?) {
        Log.e("Fenronia", "$code,$msg")
    }

}
