package fenronia.auth

import android.util.Log
import com.chuanglan.fenronia_sdk.listener.OneKeyLoginListener

class OneKeyLoginForwarder(
    private val callback: (Int, String) -> Unit,
) : OneKeyLoginListener {

    override fun getOneKeyLoginStatus(code: Int, msg: String) {
        // The "2," prefix separates these entries from OpenLoginAuthForwarder's "1," in logs.
        Log.e("Fenronia", "2,$code,$msg")
        callback(code, msg)
    }
}
