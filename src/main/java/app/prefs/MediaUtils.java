/*
 * Removes a file's MediaStore row and asks for a rescan on a background thread.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import media.scan.MediaScanner;

public class MediaUtils
{

    /**
     * Returns true at once, before any work runs. Rows whose DATA column equals filePath are
     * deleted. When none are deleted, the rescan and the ACTION_MEDIA_SCANNER_SCAN_FILE broadcast
     * are skipped.
     */
    public static boolean deleteAndScan(Context ctx, Uri contentUri, String filePath) {
        new Thread( () -> { // delete item.filePath, rescan it
            int r = ctx.getContentResolver().delete(contentUri,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
            if (r <= 0) {
                return;
            }
            new MediaScanner(ctx.getApplicationContext(), filePath, () -> {
                LogUtils.logWarning("scan finish!");
            });
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        }).start();
        return true;
    }

}
