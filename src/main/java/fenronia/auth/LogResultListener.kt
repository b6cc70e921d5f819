/*
 * Init status listener that only logs the code and message under tag Fenronia.
 */
package fenronia.auth

import android.util.Log
import com.chuanglan.fenronia_sdk.listener.InitListener

object LogResultListener : InitListener {

    override fun getInitStatus(code: Int, msg: String?) {
        Log.e("Fenronia", "$code,$msg")
    }

}
