/*
 * Tests PasswordToggleDelegate, which ties an ImageButton to an EditText. Each click flips between
 * hiding the text with PasswordTransformationMethod and showing it with no transformation, marks
 * the button selected while the text is visible, and keeps the cursor where it was. With no
 * EditText a click leaves the button unselected.
 */
package app.ui.listeners

import android.text.method.PasswordTransformationMethod
import android.widget.ImageButton
import android.widget.EditText
import app.textfield.PasswordToggleDelegate
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PasswordToggleTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun toggleShowsAndHidesThePasswordKeepingTheCursor() {
        val edit = EditText(context).apply {
            setText("secret")
            transformationMethod = PasswordTransformationMethod.getInstance()
            // The cursor sits at 3 so the test can see that switching the transformation does not
            // move it.
            setSelection(3)
        }
        val toggle = ImageButton(context)
        PasswordToggleDelegate(edit, toggle)
        assertFalse(toggle.isSelected)
        toggle.performClick()
        assertNull(edit.transformationMethod)
        assertEquals(3, edit.selectionEnd)
        assertTrue(toggle.isSelected)
        toggle.performClick()
        assertTrue(edit.transformationMethod is PasswordTransformationMethod)
        assertEquals(3, edit.selectionEnd)
        assertFalse(toggle.isSelected)
    }

    @Test
    fun withoutAnEditTextTheToggleStaysOff() {
        val toggle = ImageButton(context)
        PasswordToggleDelegate(null, toggle)
        toggle.performClick()
        assertFalse(toggle.isSelected)
    }
}
