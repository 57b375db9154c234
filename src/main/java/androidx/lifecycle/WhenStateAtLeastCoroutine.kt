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
    withContext(Dispatchers.Main.immediate) {
        // The Job is taken from the Main.immediate context and handed to the controller; a context
        // without one fails here before any dispatcher is built.
        val parentJob = coroutineContext[Job] ?: throw IllegalStateException("when[State] methods should have a parent job")
        val dispatcher = PausingDispatcher()
        val controller =
            LifecycleController(this@whenStateAtLeast, minState, dispatcher.dispatchQueue, parentJob)
        try {
            // The block runs on the pausing dispatcher, and its value becomes the result.
            withContext(dispatcher, block)
        } finally {
            // This runs on both normal return and exception, so the controller is always finished.
            controller.finish()
        }
    }
