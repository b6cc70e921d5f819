package lib.topic.base.core

import android.util.Log
import com.umeng.message.IUmengCallback

/**
 * Result of the settings screen's push switch (enable).
 */
class EnablePushCallback : IUmengCallback {
    override fun onSuccess() {
        Log.i("PushSwitch", "push enabled")
    }

    override fun onFailure(s: String?, s1: String?) {
        Log.w("PushSwitch", "push enable failed: $s $s1")
    }
}
