/*
 * Resolves a uri by its scheme, and queries the content resolver only for content uris.
 */
package app.prefs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a media uri into a file path: a file uri gives its own path, a content uri the
 * MediaStore DATA column of its row. Anything else, or a row without a path, gives null.
 */
public class UriResolver
{
    public Context context;

    public UriResolver(Context context) {
        this.context = context;
    }

    /**
     * The checks call equals on the constants, so a uri with no scheme falls to the null branch.
     */
    public String getPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the
                // DATA column; a null value in that column gives a null path.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
