package fenronia.auth

import android.util.Log
import g.j.a.f.f

class SecondResultForwarder(
    private val callback: (Int, String) -> Unit,
) : f {

    override fun a(code: Int, msg: String) {
        // The "2," prefix separates these entries from FirstResultForwarder's "1," in logs.
        Log.e("Fenronia", "2,$code,$msg")
        callback(code, msg)
    }
}
