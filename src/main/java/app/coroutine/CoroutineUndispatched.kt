/*
 * Starts suspend blocks right away in the caller's thread instead of dispatching them.
 * startCoroutineUndispatched applies the completion's thread context around the first run and
 * passes any immediate result or exception to the completion. The two CoroutineState extensions
 * use the state itself as completion and feed an immediate result to makeCompleting. A PENDING
 * state is reported as COROUTINE_SUSPENDED, a FailedResult is thrown, and any other state is
 * unboxed and returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import dispatch.CoroutineState
import dispatch.ThreadContextHelper
import job.CoroutineSignals
import job.FailedResult
import job.RecoverableException
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/** Runs the block in the caller's thread inside the completion's thread context. */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldState = ThreadContextHelper.update(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            // This runs in finally so the thread context is put back even when the block throws.
            ThreadContextHelper.restore(context, oldState)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        // Returning here keeps the completion from being resumed a second time below.
        return
    }
    // On suspension the running coroutine resumes the completion itself later, so nothing is done
    // here.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

fun <T, R> CoroutineState<in T>.runUndispatched(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        FailedResult(e)
    }

    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }

    val state = makeCompleting(result)
    return when {
        // A PENDING state after makeCompleting is reported to the caller as a suspension.
        state === CoroutineSignals.PENDING -> COROUTINE_SUSPENDED
        state is FailedResult -> throw state.cause
        else -> CoroutineSignals.unbox(state)
    }
}

fun <T, R> CoroutineState<in T>.runUndispatchedCatching(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        FailedResult(e)
    }

    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }

    val state = makeCompleting(result)
    return when {
        state === CoroutineSignals.PENDING -> COROUTINE_SUSPENDED

        state is FailedResult -> {
            val exception = state.cause
            // Only a RecoverableException raised for this very coroutine is swallowed.
            if (exception !is RecoverableException || exception.coroutine !== this) {
                throw exception
            }
            // Once that recoverable exception is swallowed, the block's own failure is rethrown if
            // it failed, and otherwise its raw result is returned.
            if (result is FailedResult) {
                throw result.cause
            }
            result
        }

        else -> CoroutineSignals.unbox(state)
    }
}
