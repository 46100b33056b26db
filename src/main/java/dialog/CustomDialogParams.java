/*
 * Holds the dialog settings that CustomDialogBuilder.create hands to AlertDialog.Builder. Callers
 * set the public fields, and any left unset stay null.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

public final class CustomDialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener onCancelListener;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public CustomDialogParams(Context context) {
        this.context = context;
    }
}
