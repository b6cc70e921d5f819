package fenronia.auth

import android.content.Context
import android.view.View
import com.chuanglan.fenronia_sdk.view.FenroNiaOneKeyActivity
import g.j.a.c.g_2
import g.j.a.f.h_2

class OtherLoginClickListener(
    private val callback: (Int, String) -> Unit,
) : h_2 {
    override fun a(context: Context?, view: View?) {
        // The callback fires before the null check below, so it runs even when that check throws.
        callback(1011, "点击其他方式登录")
        if (g.j.a.a.a() == null) {
            throw NullPointerException()
        }
        // 关闭一键登录授权页
        g_2.a().c_3?.quitAuthActivity()
        FenroNiaOneKeyActivity.M?.get()?.finish()
    }
}
