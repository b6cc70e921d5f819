/*
 * Receives Umeng push registration results: on success it logs the device token and stores it in
 * PushState; on failure it only logs the two strings and leaves any earlier token in place.
 */
package umeng.push

import android.util.Log
import com.umeng.message.IUmengRegisterCallback

//【友盟+】在这里处理device token结果回调
class UmengRegisterListener: IUmengRegisterCallback {
    override fun onSuccess(deviceToken: String) {
        Log.e("Umeng", "注册成功：deviceToken：-------->  $deviceToken")
        PushState.deviceToken = deviceToken
    }

    override fun onFailure(s: String, s1: String) {
        Log.e("Umeng", "注册失败：-------->  s:$s,s1:$s1")
    }

}
