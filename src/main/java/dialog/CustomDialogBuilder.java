/*
 * Turns the CustomDialogParams that the caller fills into an AlertDialog wrapped in a
 * CustomDialog. Title, message, items, cancel listener and positive button are copied as they
 * stand. The negative button is added only when setNegativeButton was given a listener, and it
 * takes its text from R.string.xsg8.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.uuyounn.appname.R;

public final class CustomDialogBuilder {
    /**
     * Public so callers can set its fields before create; later changes don't affect a dialog
     * already made.
     */
    public final CustomDialogParams params;
    private DialogInterface.OnClickListener negativeButtonListener;

    public CustomDialogBuilder(Context context) {
        params = new CustomDialogParams(context);
    }

    public CustomDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        negativeButtonListener = listener;
        return this;
    }

    public CustomDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setItems(params.items, params.itemsListener)
                .setOnCancelListener(params.onCancelListener)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        // Without this check a null listener would still add a button; skipping it leaves the
        // dialog with no negative button.
        if (negativeButtonListener != null) {
            builder.setNegativeButton(params.context.getText(R.string.xsg8), negativeButtonListener);
        }
        return new CustomDialog(builder.create());
    }
}
