// Stand-in for Matisse (com.zhihu.matisse), which is published only as an AAR: starts a pick of
// pictures and videos (through the system's content picker) and reads its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Matisse {
    /** The application context of the last pick, to resolve the picked uris with. */
    public static Context appContext;

    public final Activity activity;

    public Matisse(Activity activity) {
        this.activity = activity;
    }

    /** A pick started from activity; its result comes back to the activity's onActivityResult. */
    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    /** Begins a pick offering the given kinds of media. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        // mediaTypeExclusive is ignored, where Matisse uses it to keep one pick to pictures alone
        // or videos alone.
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked items' uris: all of the clip data, or else the single data uri. */
    public static List<Uri> obtainResult(Intent data) {
        // Reads the picker intent's clip data or data uri, where Matisse reads its own result
        // extras.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * The picked items' file paths: a file uri's path, a content uri's MediaStore DATA column, or
     * the uri itself as text when the provider has no such path.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = null;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                Cursor cursor = appContext.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
            // Falls back to the uri's text, which Matisse never returns, so a caller can get a
            // string that is not a file path.
            paths.add(path != null ? path : uri.toString());
        }
        return paths;
    }

    /** Per picked item its duration as "mm:ss" when it is a video, or "" for a picture. */
    public static List<String> obtainDurationResult(Intent data) {
        List<String> durations = new ArrayList<>();
        for (String path : obtainPathResult(data)) {
            String duration = "";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (millis != null) {
                    long seconds = Long.parseLong(millis) / 1000;
                    duration = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
                }
            } catch (RuntimeException e) {
                // a picture the retriever cannot open has no duration
            } finally {
                try {
                    retriever.release();
                } catch (IOException e) {
                    // nothing left to free
                }
            }
            durations.add(duration);
        }
        return durations;
    }
}
