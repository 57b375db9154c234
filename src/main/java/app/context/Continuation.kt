package app.context

/** Resumed once with the result of a suspension point. */
interface Continuation<in T> {
    val context: CoroutineContext

    fun resumeWith(result: Result<T>)
}
