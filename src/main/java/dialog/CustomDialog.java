/*
 * Thin holder for an AlertDialog; show and dismiss pass straight through to it.
 */
package dialog;

import android.app.AlertDialog;

public final class CustomDialog {
    public final AlertDialog dialog;

    public CustomDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
