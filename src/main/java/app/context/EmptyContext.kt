/*
 * The coroutine context with no elements. No key finds an element, fold returns the initial value
 * unchanged, and removing any key gives back this same object.
 */
package app.context

import java.io.Serializable

/** The context with no elements. */
object EmptyContext : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
    /**
     * As a singleton it equals only itself, so a constant hash is consistent with equality.
     */
    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyContext"
}
