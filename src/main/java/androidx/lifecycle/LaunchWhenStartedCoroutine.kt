package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the given [block] in a new coroutine through [whenStateAtLeast] with [Lifecycle.State.STARTED].
 */
fun LifecycleCoroutineScope.launchWhenStarted(block: suspend CoroutineScope.() -> Unit) =
    launchWhenStarted(block)
