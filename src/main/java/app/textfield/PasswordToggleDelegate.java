package app.textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.ui.listeners.PasswordToggleClickListener;

/**
 * Lets a toggle button show and hide the password typed into an EditText; the toggle is checked
 * while the password is shown.
 */
public final class PasswordToggleDelegate {
    public final EditText editText;
    public final CompoundButton toggle;

    public PasswordToggleDelegate(EditText editText, CompoundButton toggle) {
        this.editText = editText;
        this.toggle = toggle;
        toggle.setOnClickListener(new PasswordToggleClickListener(1, this));
        updateIconState();
    }

    public void updateIconState() {
        toggle.setChecked(editText != null
                && !(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
