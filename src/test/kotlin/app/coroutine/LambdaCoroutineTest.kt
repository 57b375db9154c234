/*
 * Tests LambdaCoroutine, which runs a block with a receiver and reports to a completion
 * continuation. The first resumeWith calls the block with the receiver and a continuation sharing
 * the completion's context. If the block returns COROUTINE_SUSPENDED, nothing is reported until
 * the next resume passes its result on, and a further resume fails with IllegalStateException. A
 * block that returns a value completes at once, and a failed first resumption completes with that
 * failure without running the block.
 */
package app.coroutine

import app.context.Continuation
import app.context.CoroutineContext
import app.context.EmptyContext
import org.junit.Assert.*
import org.junit.Test
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class LambdaCoroutineTest {
    private val results = mutableListOf<Result<Int>>()
    private val completion = object : Continuation<Int> {
        override val context: CoroutineContext = EmptyContext
        override fun resumeWith(result: Result<Int>) { results += result }
    }
    private val receivers = mutableListOf<String>()

    /**
     * The block records its receiver and checks that its continuation shares the completion's
     * context.
     */
    private fun coroutine(blockResult: Any?) =
        LambdaCoroutine<String, Int>(completion, null, { r, c -> receivers += r; assertSame(completion.context, c.context); blockResult }, "rx")

    @Test
    fun runsTheBlockFirstThenHandsBackTheResultThenThrows() {
        val lc = coroutine(COROUTINE_SUSPENDED)
        lc.resumeWith(Result.success(Unit))
        assertEquals(listOf("rx"), receivers)
        assertTrue(results.isEmpty())
        lc.resumeWith(Result.success(42))
        assertEquals(listOf(Result.success(42)), results)
        // A third resumption is rejected through the completion, and the block is not run again.
        lc.resumeWith(Result.success(1))
        assertTrue(results[1].exceptionOrNull() is IllegalStateException)
        assertEquals(listOf("rx"), receivers)
    }

    @Test
    fun aBlockThatDoesNotSuspendOrAFailedResumptionCompletesAtOnce() {
        coroutine(7).resumeWith(Result.success(Unit))
        assertEquals(listOf(Result.success(7)), results)
        val error = IllegalArgumentException("x")
        // The failed resumption skips the block, so only the first coroutine's receiver is
        // recorded.
        coroutine(8).resumeWith(Result.failure(error))
        assertSame(error, results[1].exceptionOrNull())
        assertEquals(listOf("rx"), receivers)
    }
}
