/*
 * Covers StatementBinder's three uses. Given SQL and arguments, bindTo binds each argument to an
 * SqlProgram at its one-based position, chosen by type, widening float to double and smaller
 * integers and booleans to long. Given a loader, createExtractor builds an instance through the
 * loaded constructor, remembering a missing class and wrapping other failures. Given a qj and
 * bytes, zza returns an sb0 built around them.
 */
package app.data

import app.sqlite.SqlProgram
import com.google.android.gms.internal.ads.iu2
import com.google.android.gms.internal.ads.qj
import com.google.android.gms.internal.ads.rj
import com.google.android.gms.internal.ads.sb0
import org.junit.Assert.*
import org.junit.Test

/**
 * The constructor rejects "bad", which gives createExtractor a failure path to test.
 */
class Extractor(val arg: String) : iu2 {
    init { require(arg != "bad") }
}

class StatementBinderTest {
    private val bound = mutableListOf<String>()
    /**
     * Records each binding as text, so order, index and converted value can be compared.
     */
    private val program = object : SqlProgram {
        override fun bindNull(index: Int) { bound += "$index=null" }
        override fun bindBlob(index: Int, value: ByteArray) { bound += "$index=blob${value.size}" }
        override fun bindDouble(value: Double, index: Int) { bound += "$index=$value" }
        override fun bindString(value: String, index: Int) { bound += "$index='$value'" }
        override fun bindLong(index: Int, value: Long) { bound += "$index=${value}L" }
    }

    @Test
    fun bindsEachTypeAtItsOneBasedIndex() {
        val args = arrayOf<Any?>(null, byteArrayOf(1, 2), 1.5f, 2.5, 3L, 4, 5.toShort(), 6.toByte(), "s", true, false)
        val query = StatementBinder("SELECT ?", args)
        query.bindTo(program)
        assertEquals("SELECT ?", query.sql)
        // A float arrives as a double, int, short and byte as long, and true and false as 1 and 0.
        assertEquals(listOf("1=null", "2=blob2", "3=1.5", "4=2.5", "5=3L", "6=4L", "7=5L", "8=6L", "9='s'", "10=1L", "11=0L"), bound)
        // A null argument array binds nothing.
        StatementBinder("SELECT 1", null).bindTo(program)
        assertEquals(11, bound.size)
    }

    @Test
    fun rejectsOtherTypes() {
        val e = assertThrows(IllegalArgumentException::class.java) { StatementBinder("", arrayOf<Any?>("a", 'c')).bindTo(program) }
        // The message names the first unsupported value and its one-based index.
        assertEquals("Cannot bind c at index 2 Supported types: null, byte[], float, double, long, int, short, byte, string", e.message)
    }

    @Test
    fun createExtractorAsksTheLoaderUntilTheClassIsMissing() {
        var asked = 0
        // After ClassNotFoundException the binder returns null and never asks the loader again.
        val missing = StatementBinder { asked++; throw ClassNotFoundException() }
        assertNull(missing.createExtractor())
        assertNull(missing.createExtractor())
        assertEquals(1, asked)

        // With a constructor available, one more loader call serves the instance.
        val present = StatementBinder { asked++; Extractor::class.java.getConstructor(String::class.java) }
        assertEquals("x", (present.createExtractor("x") as Extractor).arg)
        assertEquals(2, asked)
        // A constructor that throws is reported as IllegalStateException mentioning creating
        // extractor.
        assertTrue(assertThrows(IllegalStateException::class.java) { present.createExtractor("bad") }.message!!.contains("creating extractor"))

        val broken = StatementBinder { throw NoSuchMethodException() }
        // Any other loader failure becomes a RuntimeException that keeps the original as its
        // cause.
        val e = assertThrows(RuntimeException::class.java) { broken.createExtractor() }
        assertEquals("Error instantiating extension", e.message)
        assertTrue(e.cause is NoSuchMethodException)
    }

    @Test
    fun zzaWrapsTheBytesBeforeTheDelegatesSource() {
        val upstream = object : rj {}
        val bytes = byteArrayOf(1, 2, 3)
        // The resulting sb0 keeps the same byte array, its length 3 and the upstream that the qj
        // lambda returns.
        val wrapped = StatementBinder(qj { upstream }, bytes).zza() as sb0
        assertSame(bytes, wrapped.head.data)
        assertEquals(3, wrapped.length)
        assertSame(upstream, wrapped.upstream)
    }
}
