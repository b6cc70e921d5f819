package fenronia.auth

import android.util.Log
import com.chuanglan.fenronia_sdk.listener.OpenLoginAuthListener

class OpenLoginAuthForwarder(
    private val callback: (Int, String) -> Unit,
) : OpenLoginAuthListener {

    override fun getOpenLoginAuthStatus(code: Int, msg: String) {
        // The "1," prefix separates these entries from OneKeyLoginForwarder's "2," in logs.
        Log.e("Fenronia", "1,$code,$msg")
        callback(code, msg)
    }
}
