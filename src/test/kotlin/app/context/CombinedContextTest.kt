/*
 * Tests CombinedContext, a linked coroutine context whose first constructor argument is the newest
 * element and whose second is the older rest. Lookup by key returns the newest match, fold visits
 * elements oldest first, minusKey drops one element and collapses a pair to its remaining element,
 * and equality compares the elements regardless of order.
 */
package app.context

import org.junit.Assert.*
import org.junit.Test

/**
 * Each test element has its own companion Key, so the class name itself serves as the lookup key,
 * as in three[Name].
 */
data class Name(val n: String) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<Name>
    override val key get() = Key
}

data class Id(val v: Int) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<Id>
    override val key get() = Key
}

data class Tag(val t: String) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<Tag>
    override val key get() = Key
}

class CombinedContextTest {
    private val two = CombinedContext(Id(1), Name("a"))
    /**
     * three holds Name("a"), then Id(1), then Tag("t"), oldest to newest.
     */
    private val three = CombinedContext(Tag("t"), two)

    @Test
    fun getFindsTheNewestElementWithTheKey() {
        assertEquals(Name("new"), CombinedContext(Name("new"), three)[Name])
        assertEquals(Name("a"), three[Name])
        assertNull(two[Tag])
    }

    @Test
    fun foldRunsOldestFirstAndToStringListsThem() {
        assertEquals(listOf(Name("a"), Id(1), Tag("t")), three.fold(listOf<CoroutineContext.Element>()) { acc, e -> acc + e })
        assertEquals("[Name(n=a), Id(v=1), Tag(t=t)]", three.toString())
    }

    @Test
    fun minusKeyRemovesOneElementAndCollapsesToTheBareElement() {
        // Removing one of two elements leaves the other element itself, not a one-element combined
        // context.
        assertEquals(Id(1), two.minusKey(Name))
        assertEquals(Name("a"), two.minusKey(Id))
        assertEquals(CombinedContext(Tag("t"), Name("a")), three.minusKey(Id))
        // A key that matches no element returns the same instance.
        assertSame(three, three.minusKey(object : CoroutineContext.Key<Name> {}))
        // Removing an element's own key from it gives EmptyContext.
        assertSame(EmptyContext, Name("a").minusKey(Name))
    }

    @Test
    fun equalityIgnoresOrderButNotSize() {
        val swapped = CombinedContext(Name("a"), Id(1))
        assertEquals(two, swapped)
        assertEquals(two.hashCode(), swapped.hashCode())
        assertNotEquals(two, three)
        assertNotEquals(three, two)
        // Equal keys with different values make the contexts unequal.
        assertNotEquals(two, CombinedContext(Id(2), Name("a")))
    }
}
