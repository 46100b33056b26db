/*
 * Saves a data URL passed in from page JavaScript as a file in a download directory. It checks
 * storage permission first. When no name is given, it builds a random name with an extension taken
 * from the URL's MIME type. It then strips the payload header, writes the payload through
 * AppConfig.saveData, fixes a temporary extension from the file's content type, shows the saved
 * path in a toast and hands the file to the media scanner. Mode 0 and every other mode follow the
 * same steps, each with its own set of decoded strings.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.uuyounn.appname.R;

import app.browser2.BrowserActivity;
import app.browser2.StringCrypt;

import config.AppConfig;
import files.FileDigest;
import media.MediaScanner;
import permission.PermissionUtil;

import java.io.File;
import java.util.Random;

import util.ToastUtil;

public final class DownloadTask implements Runnable
{
   /**
    * Selects the switch branch; JsBridge passes 0.
    */
   public final int mode;
   /**
    * The context must be a BrowserActivity, because it is cast to one in run().
    */
   public final Context context;
   public final String fileName;
   public final String dataUrl;

   public DownloadTask(final Context context, final String fileName, final String dataUrl, final int mode)
   {
      this.mode = mode;
      this.context = context;
      this.fileName = fileName;
      this.dataUrl = dataUrl;
   }

   @Override
   public void run()
   {
      switch (mode)
      {
         case 0:
            final String characters = StringCrypt.decode("");
            final String prefix = StringCrypt.decode("");
            final String downloadFilePath = StringCrypt.decode("");
            final String outOfMemoryWriteStorage = StringCrypt.decode("");
            final String downloadDirPath = StringCrypt.decode("");
            final String cannotWriteStorage = StringCrypt.decode("");
            final String permissionRead = StringCrypt.decode("");
            final String title = StringCrypt.decode("");
            final String permissionWrite = StringCrypt.decode("");
            final String thetempfileExt = StringCrypt.decode("");
            try
            {
               // On API levels above LOLLIPOP, a missing write permission triggers a request. That
               // request does not wait for the answer, so the check right after it decides whether
               // this run continues.
               if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                     && PermissionUtil.checkPermission(context, permissionWrite) != PackageManager.PERMISSION_GRANTED)
               {
                  PermissionUtil.requestPermissions((Activity) context, new String[] { permissionRead, permissionWrite });
               }

               final BrowserActivity fileActivity = ((BrowserActivity) context);
               // Without storage permission the run ends with no toast.
               if (!fileActivity.checkStoragePermission())
               {
                  return;
               }

               String fileNameWithExt = fileName;

               if (fileNameWithExt.equals(""))
               {
                  // The MIME type is the text between the first ':' and the first ';'. For
                  // example, "data:image/png;base64,AAA" gives "image/png", which maps to "png". A
                  // URL with no ';' makes substring throw, and that lands in the outer catch.
                  final String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                  final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                  final String postFix = mimeTypeMap.getExtensionFromMimeType(mimeType);

                  if (postFix == null)
                  {
                     ToastUtil.show(context, cannotWriteStorage);
                     return;
                  }

                  final StringBuilder ret = new StringBuilder();
                  ret.append(prefix);

                  final int length = 4;
                  final Random random = new Random();
                  final StringBuilder sb = new StringBuilder(length);

                  // Draws four characters at indexes 0 to 35, so the character table must hold at
                  // least 36 entries; a shorter table throws into the outer catch.
                  for (int i = 0; i < length; i++)
                  {
                     sb.append(characters.charAt(random.nextInt(36)));
                  }
                  ret.append(sb);
                  fileNameWithExt = ret.toString();

                  final StringBuilder filenameBuilder = new StringBuilder();
                  filenameBuilder.append(fileNameWithExt);
                  filenameBuilder.append(".").append(postFix);

                  fileNameWithExt = filenameBuilder.toString();
               }

               // A name without a dot gets the cannotWriteStorage toast instead of being saved.
               if (fileNameWithExt.contains("."))
               {
                  String data = dataUrl;
                  if (data.contains(","))
                  {
                     try
                     {
                        // Keeps only the payload after the first comma; for
                        // "data:image/png;base64,AAA" this leaves "AAA".
                        data = data.substring(data.indexOf(",") + 1);
                     }
                     catch (final OutOfMemoryError e)
                     {
                        ToastUtil.show(context, outOfMemoryWriteStorage);
                        return;
                     }
                  }

                  final File dirFile = new File(downloadDirPath);
                  if (!dirFile.exists())
                  {
                     dirFile.mkdirs();
                  }

                  // only the last path segment of the page-supplied name is used
                  final StringBuilder filepathBuilder = new StringBuilder();
                  // For example, "../x/a.png" becomes "a.png", so the file always lands directly
                  // under the download path.
                  filepathBuilder.append(downloadFilePath).append(new File(fileNameWithExt).getName());
                  String thefilepath = filepathBuilder.toString();
                  AppConfig.saveData(data, thefilepath);

                  if (thefilepath.endsWith(thetempfileExt))
                  {
                     final File sourceFile = new File(thefilepath);
                     // String.replace swaps every occurrence of the temporary extension in the
                     // path, not only the trailing one.
                     final String renamedFilePath = thefilepath.replace(thetempfileExt,
                           "." + FileDigest.getFileType(sourceFile));
                     sourceFile.renameTo(new File(renamedFilePath));
                     thefilepath = renamedFilePath;
                  }

                  // The ta8h string is a format pattern that receives the final path.
                  final Resources r = context.getResources();
                  final String m = r.getString(R.string.ta8h);
                  ToastUtil.show(context, String.format(m, thefilepath));
                  final File file = new File(thefilepath);
                  MediaScanner.scanFile(context, file);

                  return;
               }

               ToastUtil.show(context, cannotWriteStorage);
            }
            catch (final Exception ignored)
            {
               ToastUtil.show(context, title);
            }
            break;

         // Repeats mode 0 step for step, using its own decoded values.
         default:
            final String f_characters = StringCrypt.decode("");
            final String f_prefix = StringCrypt.decode("");
            final String f_downloadFilePath = StringCrypt.decode("");
            final String f_outOfMemoryWriteStorage = StringCrypt.decode("");
            final String f_downloadDirPath = StringCrypt.decode("");
            final String f_cannotWriteStorage = StringCrypt.decode("");

            final String f_permissionRead = StringCrypt.decode("");
            final String f_title = StringCrypt.decode("");
            final String f_permissionWrite = StringCrypt.decode("");

            final String f_tempfileExt = StringCrypt.decode("");
            try
            {
               // Same permission request as in mode 0; the storage check below decides whether the
               // run continues.
               if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                     && PermissionUtil.checkPermission(context, f_permissionWrite) != PackageManager.PERMISSION_GRANTED)
               {
                  PermissionUtil.requestPermissions((Activity) context, new String[] { f_permissionRead, f_permissionWrite });
               }

               final BrowserActivity fileActivity = ((BrowserActivity) context);
               if (!fileActivity.checkStoragePermission())
               {
                  return;
               }

               String fileNameWithExt = fileName;

               if (fileNameWithExt.equals(""))
               {
                  // Derives the MIME type between the first ':' and the first ';'; a URL with no
                  // ';' throws into the catch.
                  final String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                  final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                  final String postFix = mimeTypeMap.getExtensionFromMimeType(mimeType);

                  if (postFix == null)
                  {
                     ToastUtil.show(context, f_cannotWriteStorage);
                     return;
                  }

                  final StringBuilder ret = new StringBuilder();
                  ret.append(f_prefix);

                  final int length = 4;
                  final Random random = new Random();
                  final StringBuilder sb = new StringBuilder(length);

                  for (int i = 0; i < length; i++)
                  {
                     // Like mode 0, this needs a table of at least 36 characters.
                     sb.append(f_characters.charAt(random.nextInt(36)));
                  }
                  ret.append(sb);
                  fileNameWithExt = ret.toString();

                  final StringBuilder filenameBuilder = new StringBuilder();
                  filenameBuilder.append(fileNameWithExt);
                  filenameBuilder.append(".").append(postFix);

                  fileNameWithExt = filenameBuilder.toString();
               }

               if (fileNameWithExt.contains("."))
               {
                  String data = dataUrl;
                  if (data.contains(","))
                  {
                     try
                     {
                        data = data.substring(data.indexOf(",") + 1);
                     }
                     catch (final OutOfMemoryError e)
                     {
                        ToastUtil.show(context, f_outOfMemoryWriteStorage);
                        return;
                     }
                  }

                  final File dirFile = new File(f_downloadDirPath);
                  if (!dirFile.exists())
                  {
                     dirFile.mkdirs();
                  }

                  // only the last path segment of the page-supplied name is used
                  final StringBuilder filepathBuilder = new StringBuilder();
                  // Keeps only the last path segment of the name.
                  filepathBuilder.append(f_downloadFilePath).append(new File(fileNameWithExt).getName());
                  String thefilepath = filepathBuilder.toString();
                  AppConfig.saveData(data, thefilepath);

                  if (thefilepath.endsWith(f_tempfileExt))
                  {
                     final File sourceFile = new File(thefilepath);
                     // Replaces every occurrence of the temporary extension with the detected
                     // type.
                     final String renamedFilePath = thefilepath.replace(f_tempfileExt,
                           "." + FileDigest.getFileType(sourceFile));
                     sourceFile.renameTo(new File(renamedFilePath));
                     thefilepath = renamedFilePath;
                  }

                  final Resources r = context.getResources();
                  final String m = r.getString(R.string.ta8h);
                  ToastUtil.show(context, String.format(m, thefilepath));
                  final File file = new File(thefilepath);
                  MediaScanner.scanFile(context, file);

                  return;
               }

               ToastUtil.show(context, f_cannotWriteStorage);
            }
            catch (final Exception ignored)
            {
               ToastUtil.show(context, f_title);
            }
            break;
      }
   }
}
