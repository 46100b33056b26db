/*
 * A dialog button listener that dismisses the dialog, whichever button was clicked.
 */
package util;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(boolean cancelable) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
