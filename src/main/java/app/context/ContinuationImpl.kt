package app.context

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A step of a coroutine: each resumption runs [invokeSuspend]; a result that is not
 * [COROUTINE_SUSPENDED] (or a thrown error) resumes [completion].
 */
abstract class ContinuationImpl(
    val completion: Continuation<Any?>,
    context: CoroutineContext?,
) : Continuation<Any?> {
    override val context: CoroutineContext = context ?: completion.context

    abstract fun invokeSuspend(result: Result<Any?>): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result) }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion.resumeWith(outcome)
    }
}
