package app.coroutine

import app.context.Continuation
import app.context.ContinuationImpl
import app.context.CoroutineContext

// Runs the block with its receiver on the first resumption and hands back the result on the second
@Suppress("UNCHECKED_CAST")
class LambdaCoroutine<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext?,
    private val block: Function2<R, Continuation<T>, Any?>,
    private val receiver: R,
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    /**
     * 0 means the block has not run, 1 means it ran, and 2 means the result was returned. Any
     * further resumption throws.
     */
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (state) {
            0 -> {
                state = 1
                result.getOrThrow()
                block.invoke(receiver, this as Continuation<T>)
            }
            1 -> {
                state = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
