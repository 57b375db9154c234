/*
 * Round-trips NamedCountParcelable and StringPairParcelable through a Parcel. Each is written
 * either with writeToParcel or by hand with SafeParcelWriter, then read back through its CREATOR.
 * The hand-written case mixes in field ids 7 and 9, which neither type reads, to show that readers
 * skip unknown ids and still take fields 1 and 2.
 */
package app.parcel

import android.os.Parcel
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelablesTest {
    /**
     * Writes, rewinds to position 0 so the reader starts at the header, reads, then recycles the
     * parcel.
     */
    private fun <T> readBack(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun writtenParcelablesReadBackEqual() {
        val named = readBack({ NamedCountParcelable("beads", 10).writeToParcel(it, 0) }) { NamedCountParcelable.CREATOR.createFromParcel(it) }
        assertEquals("beads" to 10, named.name to named.count)
        val pair = readBack({ StringPairParcelable("key", "value").writeToParcel(it, 0) }) { StringPairParcelable.CREATOR.createFromParcel(it) }
        assertEquals("key" to "value", pair.key to pair.value)
    }

    @Test
    fun unknownFieldsAreSkipped() {
        // Builds one object header holding unknown fields 7 and 9 around field 1, followed by the
        // field 2 that the caller adds.
        fun write(second: (Parcel) -> Unit) = { p: Parcel ->
            val start = SafeParcelWriter.beginObjectHeader(p)
            SafeParcelWriter.writeString(p, 7, "extra", false)
            SafeParcelWriter.writeString(p, 1, "a", false)
            SafeParcelWriter.writeInt(p, 9, 99)
            second(p)
            SafeParcelWriter.finishObjectHeader(p, start)
        }
        val pair = readBack(write { SafeParcelWriter.writeString(it, 2, "b", false) }) { StringPairParcelable.CREATOR.createFromParcel(it) }
        assertEquals("a" to "b", pair.key to pair.value)
        val named = readBack(write { SafeParcelWriter.writeInt(it, 2, 3) }) { NamedCountParcelable.CREATOR.createFromParcel(it) }
        assertEquals("a" to 3, named.name to named.count)
    }
}
