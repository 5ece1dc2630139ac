/*
 * Starts a media scan of a single path as soon as it is constructed, and calls the callback's
 * onAction when the scanner reports the path done. The object keeps no state.
 */
package media.scan;

import android.content.Context;
import android.media.MediaScannerConnection;

import app.dialog.Callback;

/**
 * Asks the media scanner to scan one path at once; the callback runs when the scan is done.
 */
public class MediaScanner {

    public MediaScanner(Context context, String path, Callback callback) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                (scannedPath, uri) -> callback.onAction());
    }
}
