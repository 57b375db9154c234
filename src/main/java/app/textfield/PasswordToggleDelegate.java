package app.textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.ui.listeners.PasswordToggleClickListener;

/**
 * Lets a toggle view show and hide the password typed into an EditText; the toggle is selected
 * while the password is shown.
 */
public final class PasswordToggleDelegate {
    public final EditText editText;
    public final View toggle;

    public PasswordToggleDelegate(EditText editText, View toggle) {
        this.editText = editText;
        this.toggle = toggle;
        toggle.setOnClickListener(new PasswordToggleClickListener(1, this));
        updateIconState();
    }

    public void updateIconState() {
        toggle.setSelected(editText != null
                && !(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
