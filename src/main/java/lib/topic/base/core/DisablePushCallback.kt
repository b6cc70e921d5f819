package lib.topic.base.core

import android.util.Log
import com.umeng.message.IUmengCallback

/**
 * Result of the settings screen's push switch (disable).
 */
class DisablePushCallback : IUmengCallback {
    override fun onSuccess() {
        Log.i("PushSwitch", "push disabled")
    }

    override fun onFailure(s: String?, s1: String?) {
        Log.w("PushSwitch", "push disable failed: $s $s1")
    }
}
