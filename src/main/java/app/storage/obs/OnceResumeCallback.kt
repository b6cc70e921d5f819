package app.storage.obs

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the upload's coroutine with the first result only (the upload's URL or the time
 * limit's null); later results are dropped.
 */
class OnceResumeCallback(
    private val hasResumed: AtomicBoolean,
    private val continuation: Continuation<String?>
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        if (!hasResumed.getAndSet(true)) continuation.resume(url)
    }
}
