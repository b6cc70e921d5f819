/*
 * Turns a GetPhoneInfoListener callback into a coroutine result: every status is logged, but only
 * the first call resumes the Continuation with its code, guarded by a caller-supplied
 * AtomicBoolean.
 */
package fenronia.auth

import android.util.Log
import com.chuanglan.fenronia_sdk.listener.GetPhoneInfoListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AuthResultContinuation(
    private val resumed: AtomicBoolean,
    private val continuation: Continuation<Int>,
) : GetPhoneInfoListener {
    override fun getPhoneInfoStatus(code: Int, msg: String?) {
        Log.e("Fenronia", "$code,$msg")
        // 协程只恢复一次
        val firstCall = !resumed.getAndSet(true)
        // getAndSet reads and sets the flag in one atomic step, so two racing callbacks cannot
        // both resume; resuming a Continuation twice throws IllegalStateException.
        if (firstCall) {
            continuation.resume(code)
        }
    }
}
