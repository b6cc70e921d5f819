/*
 * Exposes the emit method of d_2 as a plain function value taking receiver, value and
 * continuation.
 */
package app.flow

import kotlin.coroutines.Continuation
import t5.d_2

object EmitFunctions {
    // emit 的函数引用，转为 Function3 以便直接传入 Continuation 调用
    @Suppress("UNCHECKED_CAST")
    val emitFunction: Function3<d_2<Any?>, Any?, Continuation<Unit>, Any?> =
        d_2<Any?>::emit as Function3<d_2<Any?>, Any?, Continuation<Unit>, Any?>
}
