package media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

// saved files go to the media library
public final class MediaScanner {
    // files handed to the scanner since the start
    public static int count;

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
        count++;
    }
}
