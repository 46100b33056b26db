/*
 * Handles the answers to the storage-permission, upload and exit dialogs, with mode fixed per
 * dialog button and which used only by the upload list. The camera and file picks start activities
 * whose results the activity matches by the request codes 11 and 10000. Each pick that doesn't
 * start an activity clears the upload callbacks, so the page is not left waiting on a file.
 */
package app.browser;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.browser2.BrowserActivity;

import permission.PermissionUtil;

/**
 * 0 / 1 / 2 the storage permission dialogs: all-files settings, dismiss, ask the permission;
 * 3 the upload menu: camera, files, cancel; 4 / 5 the exit dialog: stay, finish.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener
{
   public final BrowserActivity activity;
   public final int mode;

   public DialogChoiceListener(final BrowserActivity activity, final int mode)
   {
      this.activity = activity;
      this.mode = mode;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which)
   {
      switch (mode)
      {
         case 0:
            // The "package:" URI opens the all-files access settings for this app alone rather
            // than the general list.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                  Uri.parse("package:" + activity.getPackageName())));
            break;
         case 1:
            dialog.dismiss();
            break;
         case 2:
            // PermissionUtil asks for read and write storage together in one request.
            PermissionUtil.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE });
            break;
         case 3:
            // which is the tapped item's index in the upload list: 0 camera, 1 files, any other
            // index clears the callbacks.
            if (which == 0)
            {
               // The photo is written to cameraImageUri, which AppConfig.prepareMenu fills by
               // inserting an empty MediaStore image row. That row must exist before this option
               // is chosen.
               activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                     .putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri), 11);
            }
            else if (which == 1)
            {
               final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                     .setType("*/*");
               // The chooser, with no title, lists every app that can return an openable item of
               // any MIME type.
               activity.startActivityForResult(Intent.createChooser(intent, null), 10000);
            }
            else
            {
               activity.clearUploadCallbacks();
            }
            break;
         case 5:
            activity.finish();
            break;
      }
   }
}
