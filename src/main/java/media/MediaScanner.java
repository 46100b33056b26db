package media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

// saved files go to the media library
public final class MediaScanner {
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
    }
}
