/*
 * Checks that a block started with lifecycleScope.launchWhenStarted and a
 * whenStateAtLeast(STARTED) call both wait while the owner is only CREATED, then run in launch
 * order once it reaches STARTED. A hand-built LifecycleOwner exposes its own LifecycleRegistry so
 * the test can set states directly.
 */
package androidx.lifecycle

import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WhenStartedTest {
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle get() = registry
    }

    private fun moveTo(state: Lifecycle.State) {
        owner.registry.currentState = state
        // lifecycleScope resumes its coroutines through the main looper, so without draining it
        // here the asserts would run before any block does.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun blocksRunOnlyOnceTheLifecycleIsStarted() {
        val ran = mutableListOf<String>()
        moveTo(Lifecycle.State.CREATED)
        @Suppress("DEPRECATION")
        owner.lifecycleScope.launchWhenStarted { ran += "launch" }
        owner.lifecycleScope.launch { ran += owner.lifecycle.whenStateAtLeast(Lifecycle.State.STARTED) { "when" } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), ran)
        moveTo(Lifecycle.State.STARTED)
        assertEquals(listOf("launch", "when"), ran)
    }
}
