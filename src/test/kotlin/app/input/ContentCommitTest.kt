/*
 * Checks that CommitInputConnection routes commitContent through ContentCommitter to the view's
 * OnReceiveContentListener. The content arrives as a ContentInfoCompat carrying the content URI,
 * the link URI and the extras. When the listener hands the payload back, or the read permission
 * request fails, the call falls back to the wrapped BaseInputConnection. The wrapped connection
 * records what it receives, so each test can tell which path handled the commit.
 */
package app.input

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputContentInfo
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ContentCommitTest {
    private val view = View(RuntimeEnvironment.getApplication())
    private var received: ContentInfoCompat? = null
    private var wrappedGot: InputContentInfo? = null
    private val wrapped = object : BaseInputConnection(view, false) {
        override fun commitContent(info: InputContentInfo, flags: Int, opts: Bundle?) = true.also { wrappedGot = info }
    }
    private val content = Uri.parse("content://app/image.png")
    private val link = Uri.parse("http://example.org/image")
    private val info = InputContentInfo(content, ClipDescription("image", arrayOf("image/png")), link)

    /**
     * Registers an image listener that stores the payload and either consumes it or returns it
     * unhandled, then commits through a fresh connection.
     */
    private fun commit(flags: Int, consume: Boolean, opts: Bundle? = Bundle().apply { putString("k", "v") }): Boolean {
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, payload -> received = payload; if (consume) null else payload }
        return CommitInputConnection(wrapped, ContentCommitter(view)).commitContent(info, flags, opts)
    }

    @Test
    fun committedContentReachesTheViewWithUrisAndExtras() {
        // Flag 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION; a consumed payload never reaches the
        // wrapped connection.
        assertTrue(commit(1, consume = true))
        val payload = received!!
        assertEquals(content, payload.clip.getItemAt(0).uri)
        assertEquals(link, payload.linkUri)
        assertEquals("v", payload.extras!!.getString("k"))
        // The original InputContentInfo travels in the extras under the androidx key.
        assertSame(info, payload.extras!!.getParcelable<InputContentInfo>("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        assertNull(wrappedGot)
        assertTrue(commit(0, consume = true, opts = null))
        // Without options the payload carries no extras at all.
        assertNull(received!!.extras)
    }

    @Test
    fun declinedOrUnpermittedContentGoesToTheWrappedConnection() {
        // A listener that returns the payload sends the original info on to the wrapped
        // connection.
        assertTrue(commit(0, consume = false))
        assertSame(info, wrappedGot)
        val tokenType = Class.forName("com.android.internal.inputmethod.IInputContentUriToken")
        // A proxy for the hidden URI token interface throws SecurityException on every call; it is
        // set into the info by reflection so that requesting permission fails.
        val failing = Proxy.newProxyInstance(tokenType.classLoader, arrayOf(tokenType)) { _, _, _ -> throw SecurityException("denied") }
        InputContentInfo::class.java.getDeclaredField("mUriToken").apply { isAccessible = true }.set(info, failing)
        received = null
        wrappedGot = null
        // The committer itself reports false when the permission request throws.
        assertFalse(ContentCommitter(view).commitContent(InputContent(InputContent.Impl25(info)), 1, null))
        // Through the connection that failure falls back to the wrapped one, and the listener is
        // never called.
        assertTrue(commit(1, consume = true))
        assertNull(received)
        assertSame(info, wrappedGot)
    }
}
