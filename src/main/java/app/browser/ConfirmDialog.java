/*
 * A confirmation dialog with a tips line, an HTML body and two text buttons, plus a static helper
 * that reports errors in a system-alert dialog. Callers construct it, set the public text and
 * listener fields, and then call show(). The fields must be set before the first show(), because
 * onCreate runs on that first show and copies them into the inflated layout. The width comes from
 * a dimension resource and the height wraps content. show() does nothing if the owning Activity is
 * finishing or destroyed.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.uuyounn.appname.R;

public final class ConfirmDialog extends Dialog
{
   /**
    * Label of the button wired with click index 0; read once in onCreate.
    */
   public String cancelText;

   public final Context context;

   /**
    * Starts at 300 but is replaced with WRAP_CONTENT in the constructors, unless the window setup
    * throws first.
    */
   public int dialogHeight;

   public int dialogWidth;

   /**
    * Shown as plain text in the tips view, while content is rendered through Html.fromHtml.
    */
   public CharSequence message;

   public String sureText;

   public String content;

   /**
    * Public so callers can attach handlers; onCreate itself wires the buttons to
    * MyDialogClickListener with indexes 1 and 0.
    */
   public DialogInterface.OnClickListener sureListener;
   public DialogInterface.OnClickListener cancelListener;

   /**
    * Builds a modal dialog: it cannot be cancelled by the back key or by touching outside.
    */
   public ConfirmDialog(final Context context)
   {
      super(context, R.style.r2jn);

      dialogWidth = 0;
      dialogHeight = 300;
      message = null;
      content = null;
      sureText = null;
      cancelText = null;
      sureListener = null;
      cancelListener = null;

      this.context = context;
      // Window sizing can throw, for example if the dimension resource is missing; the error is
      // then shown through showError and the dialog keeps its default size.
      try
      {
         final Window window = getWindow();

         dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.ax1e);

         dialogHeight = android.widget.FrameLayout.LayoutParams.WRAP_CONTENT;
         final WindowManager.LayoutParams lp = window.getAttributes();
         lp.width = dialogWidth;
         lp.height = dialogHeight;
         window.setAttributes(lp);

         setCanceledOnTouchOutside(false);
         setCancelable(false);
      }
      catch (final Exception ex)
      {
         showError(context, ex.getLocalizedMessage());
      }
   }

   /**
    * Matches the first constructor, except that the dialog can be cancelled by the back key and by
    * touching outside it.
    */
   public ConfirmDialog(final Context context, final int x)
   {
      super(context, R.style.r2jn);

      dialogWidth = 0;
      dialogHeight = 300;
      message = null;
      content = null;
      sureText = null;
      cancelText = null;
      sureListener = null;
      cancelListener = null;

      this.context = context;
      try
      {
         final Window window = getWindow();

         dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.ax1e);

         dialogHeight = android.widget.FrameLayout.LayoutParams.WRAP_CONTENT;
         final WindowManager.LayoutParams lp = window.getAttributes();

         lp.width = dialogWidth;
         lp.height = dialogHeight;

         window.setAttributes(lp);

         setCanceledOnTouchOutside(true);
         setCancelable(true);
      }
      catch (final Exception ex)
      {
         showError(context, ex.getLocalizedMessage());
      }
   }

   /**
    * Shows a titled alert with a single close button. It returns quietly on a null context. The
    * window type is set to TYPE_SYSTEM_ALERT so the alert can appear over other windows.
    */
   static public void showError(final Context context, final String info)
   {
      if (context == null)
      {
         return;
      }

      final AlertDialog dialog;
      final String title = context.getString(R.string.h79s);
      final String ok = context.getString(R.string.xsg8);

      final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(info)
            .setIcon(R.drawable.ygww).setPositiveButton(ok, new CloseListener());

      dialog = builder.create();
      dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
   }

   /**
    * Any exception from the platform dismiss is swallowed, so callers may dismiss without checking
    * whether the window is still attached.
    */
   @Override
   public void dismiss()
   {
      try
      {
         super.dismiss();
      }
      catch (final Exception ignored)
      {
      }
   }

   /**
    * Runs on the first show(), so it reads the fields as they stand at that moment; later changes
    * to them are not applied.
    */
   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      final LayoutInflater inflater = LayoutInflater.from(context);
      final View v = inflater.inflate(R.layout.fruj, null);
      final TextView btnCancel = v.findViewById(R.id.cancel);
      final TextView tv_tips = v.findViewById(R.id.tv_tips);
      final TextView btnOk = v.findViewById(R.id.sure);
      final TextView tv_content = v.findViewById(R.id.content_text);
      tv_content.setText(Html.fromHtml(content));
      tv_tips.setText(message);
      btnCancel.setOnClickListener(new MyDialogClickListener(this, 0));
      btnOk.setOnClickListener(new MyDialogClickListener(this, 1));
      btnCancel.setText(cancelText);
      btnOk.setText(sureText);
      // Uses the width and height computed in the constructor, so the content view matches the
      // window size.
      addContentView(v, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
   }

   @Override
   public void show()
   {
      // The cast requires the context to be an Activity. The null check only skips the lifecycle
      // test for a null context.
      final Activity activity = (Activity) context;

      if (activity != null)
      {
         if (activity.isFinishing())
         {
            return;
         }

         if (activity.isDestroyed())
         {
            return;
         }
      }

      super.show();
   }
}
