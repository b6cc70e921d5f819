/*
 * Handles a click on the alternate login option: it first reports code 1011 with a fixed message
 * to the callback, then closes the authorization page through the OneKeyLoginManager singleton.
 */
package fenronia.auth

import android.content.Context
import android.view.View
import com.chuanglan.fenronia_sdk.OneKeyLoginManager
import com.chuanglan.fenronia_sdk.listener.FenroniaCustomInterface

class OtherLoginClickListener(
    private val callback: (Int, String) -> Unit,
) : FenroniaCustomInterface {
    override fun onClick(context: Context?, view: View?) {
        // The callback runs before the null check, so it still receives 1011 when getInstance()
        // returns null and the NullPointerException is thrown.
        callback(1011, "点击其他方式登录")
        if (OneKeyLoginManager.getInstance() == null) {
            throw NullPointerException()
        }
        // 关闭一键登录授权页
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }
}
