package app.coroutine

import app.context.Continuation
import app.context.CoroutineContext
import k6.c0_2

// Runs the block with its receiver on the first resumption and hands back the result on the second
@Suppress("UNCHECKED_CAST")
class LambdaCoroutine<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext?,
    private val block: Function2<R, Continuation<T>, Any?>,
    private val receiver: R,
) : y5.c_2(completion as Continuation<Any?>, context) {
    /**
     * 0 means the block has not run, 1 means it ran, and 2 means the result was returned. Any
     * further resumption throws.
     */
    var state = 0

    override fun i(result: Any?): Any? =
        when (state) {
            0 -> {
                state = 1
                c0_2.d(result)
                block.invoke(receiver, this as Continuation<T>)
            }
            1 -> {
                state = 2
                c0_2.d(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
}
