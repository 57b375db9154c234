package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Runs the given [block] on the immediate main dispatcher through a [PausingDispatcher] whose queue
 * is controlled by this [Lifecycle] and [minState].
 *
 * @param minState the minimum [Lifecycle.State] handed to the controller of the dispatch queue.
 * @param block The block to run on the pausing dispatcher.
 *
 * Throws [IllegalStateException] if the calling context has no parent [Job].
 *
 * @return
 * The result of the [block].
 */
suspend fun <T> Lifecycle.whenStateAtLeast(minState: Lifecycle.State, block: suspend CoroutineScope.() -> T): T =
    // The library's public whenCreated/whenStarted/whenResumed run the block on such a pausing
    // dispatcher (its own whenStateAtLeast, which this declaration hides inside this package).
    when (minState) {
        Lifecycle.State.STARTED -> whenStarted(block)
        Lifecycle.State.RESUMED -> whenResumed(block)
        else -> whenCreated(block)
    }
