/*
 * Drives AppInitializer.discoverAndInitialize with a Bundle that maps class names to values. Only
 * entries whose value is the androidx_startup string are treated as initializers. Each is created
 * once, after its dependencies, and cached in mInitialized. The Initializer classes here record
 * their creation order in created, and Ping and Pong depend on each other to form a cycle.
 */
package app.startup

import android.content.Context
import android.os.Bundle
import androidx.startup.Initializer
import org.robolectric.RuntimeEnvironment
import com.zalvedex.divinemercy.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Top-level so that initializers built from their class names alone can reach it; the test clears
 * it first.
 */
val created = mutableListOf<String>()

class Base : Initializer<String> {
    override fun create(context: Context) = "base".also { created += it }
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}

class Top : Initializer<String> {
    override fun create(context: Context) = "top".also { created += it }
    override fun dependencies() = listOf<Class<out Initializer<*>>>(Base::class.java)
}

class Ping : Initializer<Unit> {
    override fun create(context: Context) = Unit
    override fun dependencies() = listOf<Class<out Initializer<*>>>(Pong::class.java)
}

class Pong : Initializer<Unit> {
    override fun create(context: Context) = Unit
    override fun dependencies() = listOf<Class<out Initializer<*>>>(Ping::class.java)
}

@RunWith(RobolectricTestRunner::class)
class AppInitializerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The marker value that flags a Bundle entry as an initializer.
     */
    private val startup = context.getString(R.string.androidx_startup)

    private fun run(vararg entries: Pair<String, String>) = AppInitializer(context).also { init ->
        init.discoverAndInitialize(Bundle().apply { entries.forEach { putString(it.first, it.second) } })
    }

    @Test
    fun createsMarkedInitializersOnceAfterTheirDependencies() {
        created.clear()
        // String is marked but is not an Initializer, and the unmarked name is never loaded, so
        // only Top and Base are discovered.
        val init = run(Top::class.java.name to startup, Base::class.java.name to startup,
            String::class.java.name to startup, "no.such.Unmarked" to "other")
        // Base is created once, before Top, although it is both marked and a dependency of Top.
        assertEquals(listOf("base", "top"), created)
        assertEquals(setOf(Top::class.java, Base::class.java), init.mDiscovered)
        assertEquals("top", init.mInitialized[Top::class.java])
        // Asking again returns the cached instance without creating anything.
        assertSame(init.mInitialized[Top::class.java], init.doInitialize(Top::class.java, HashSet()))
        assertEquals(listOf("base", "top"), created)
    }

    @Test
    fun cycleAndMissingClassThrowInitializationException() {
        // Ping and Pong depend on each other, so initializing Ping meets Ping again on its own
        // path.
        val cycle = assertThrows(InitializationException::class.java) { run(Ping::class.java.name to startup) }
        assertTrue(cycle.message!!.contains("Cannot initialize ${Ping::class.java.name}. Cycle detected."))
        val missing = assertThrows(InitializationException::class.java) { run("no.such.Init" to startup) }
        // A marked name with no class behind it is wrapped, keeping ClassNotFoundException as the
        // cause.
        assertTrue(missing.cause is ClassNotFoundException)
    }
}
