package fenronia.auth

import android.util.Log
import g.j.a.f.g_2

class FirstResultForwarder(
    private val callback: (Int, String) -> Unit,
) : g_2 {

    override fun a(code: Int, msg: String) {
        // The "1," prefix separates these entries from SecondResultForwarder's "2," in logs.
        Log.e("Fenronia", "1,$code,$msg")
        callback(code, msg)
    }
}
