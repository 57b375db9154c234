package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.b_2;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final b_2 dialog;

    /**
     * Closes the dialog given at construction on any click, whatever view was clicked.
     */
    @Override
    public final void onClick(View view) {
        b_2 dialog = this.dialog;
        dialog.dismiss();
    }

    public DialogDismissClickListener(b_2 dialog) {
        this.dialog = dialog;
    }
}
