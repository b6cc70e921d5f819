package app.coroutine

import dispatch.DispatchHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/** Resumes [completion] with [e] as failure and then rethrows [e]. */
fun failCompletion(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    // The completion learns of the failure first, then the caller still sees it.
    throw e
}

/** Dispatches this continuation cancellably; a failure while doing so is reported to [fatalCompletion]. */
fun Continuation<Unit>.startCancellable(fatalCompletion: Continuation<*>) {
    try {
        // Dispatch errors go to fatalCompletion, which need not be this continuation's own
        // completion.
        DispatchHelper.resumeCancellable(intercepted(), Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(fatalCompletion, e)
    }
}

/** Creates a coroutine from this block and starts it cancellably through its dispatcher. */
fun <R, T> (suspend R.() -> T).createAndStartCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // intercepted() wraps it with the context's interceptor, if any, before it is resumed.
        val continuation = createCoroutineUnintercepted(receiver, completion).intercepted()
        DispatchHelper.resumeCancellable(continuation, Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}
