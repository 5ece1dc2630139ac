/*
 * Picks a writable directory named after the app. It tries the external storage root first, then
 * the OBB directory, then the app's external files directory, and finally the internal files
 * directory.
 */
package app.prefs;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StorageUtils
{

    /**
     * Each candidate is used if it already exists or mkdirs succeeds. The last candidate is
     * returned even if it could not be created.
     */
    public static File getDirectory(Context context, String appName) {
        String finalPath = getExternalStoragePath(context);

        File dir = new File(finalPath, appName);

        boolean bRet = false;
        if (dir.exists()) {
            bRet = true;
        } else {
            bRet = dir.mkdirs();
        }

        if (bRet) {
            return dir;
        }

        // not available, try obb dir path
        String obbDirPath = getObbDirPath(context);
        File obbDirFile = new File(obbDirPath, appName);

        bRet = false;
        if (obbDirFile.exists()) {
            bRet = true;
        } else {
            bRet = obbDirFile.mkdirs();
        }

        if (bRet) {
            return obbDirFile;
        }

        // still unavailable, get app files dir
        String path = getExternalFilesDirPath(context);
        File out = new File(path, appName);
        if (out.exists() == false) {
            out.mkdirs();
        }
        return out;
    }

    /**
     * A thrown exception leaves path null, and so does storage that is not mounted; either way the
     * internal files dir is used.
     */
    public static String getExternalFilesDirPath(Context ctx) {
        String path = null;

        if (isExternalStorageWritable()) {
            try {
                path = ctx.getExternalFilesDir("").getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // fall back to the internal files dir when no external path is available
        if (path == null) {
            path = ctx.getFilesDir().getPath();
        }
        return path;
    }

    public static String getObbDirPath(Context ctx) {
        return ctx.getObbDir().getAbsolutePath();
    }

    public static String getExternalStoragePath(Context ctx) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * True only when the storage state is exactly MEDIA_MOUNTED; read-only mounts and exceptions
     * give false.
     */
    public static boolean isExternalStorageWritable() {
        boolean mExternalStorageAvailable = false;
        try {
            String state = Environment.getExternalStorageState();
            mExternalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state);
        } catch (Exception e) {
            Log.v("StorageUtils", "isSdCardWriteAble exception reason=" + e.getMessage());
        }
        return mExternalStorageAvailable;
    }

}
