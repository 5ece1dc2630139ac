/*
 * File helpers for clearing and recursively deleting directories, splitting names out of paths,
 * and moving or copying files. moveFile tries a rename first and falls back to copyFile, which
 * streams the bytes; a missing source counts as already moved when a matching target exists.
 */
package app.prefs;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    /**
     * Deletes everything inside dir but keeps dir itself, unless dir lists as empty or unreadable,
     * in which case dir itself is deleted. Delete results are not checked.
     */
    public static void clearDirectory(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return ;

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            dir.delete();
            return;
        }

        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                // A subdirectory is removed along with its contents; a plain file inside dir is
                // removed directly.
                deleteRecursively(f);
            }
        }
    }

    /**
     * Depth-first: children are deleted before dir, because a directory is only removed once it is
     * empty.
     */
    public static void deleteRecursively(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return ;

        File[] files = dir.listFiles();
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteRecursively(f);
            }
        }

        dir.delete();
    }

    /**
     * Cuts at the last dot, so "a.b.txt" gives "a.b" and ".hidden" gives "". A name without a dot,
     * null or "" is returned unchanged.
     */
    public static String stripExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');
            if (i > -1 && i < filename.length()) {
                return filename.substring(0, i);
            }
        }
        return filename;
    }

    /**
     * Takes the text after the last separator, so "/a/b.txt" gives "b.txt"; null or "" gives "",
     * and a path without a separator is returned whole.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return "";

        int i = filePath.lastIndexOf(File.separator);
        if (i < 0)
            return filePath;
        return filePath.substring(i + 1);
    }

    /**
     * Returns the last path segment without its final extension: "/a/b.tar.gz" gives "b.tar", and
     * "/x.d/file" gives "file".
     */
    public static String getBaseName(String filePath) {
        String filename;
        int i = filePath.lastIndexOf(File.separator);
        if (i < 0) {
            return FileUtils.stripExtension(filePath);
        } else {
            int j = filePath.lastIndexOf('.');
            // a dot before the last separator belongs to a directory name
            if (j == -1 || j < i) {
                filename = filePath.substring(i + 1);
            } else {
                filename = filePath.substring(i + 1, j);
            }
        }
        return filename;
    }

    /**
     * Returns true when the bytes reach the target. With remove set, the source is deleted only
     * after success, and the result of that delete is ignored.
     */
    public static boolean moveFile(File from, File to, boolean remove) {
        boolean result = false;
        if (from.exists() == false) {
            // source is gone: treat it as moved if the target exists
            // and its name matches the source's base name
            if (to.exists() == false)
                return false;
            // The base name drops the extension, so a source "/s/photo.jpg" matches a target named
            // "photo" but not one named "photo.jpg".
            String baseName = FileUtils.getBaseName(from.getAbsolutePath());
            if (baseName.equals(to.getName())) {
                result = true;
            }
            return result;
        }

        // try rename first
        result = from.renameTo(to);
        if (result == false) {
            LogUtils.logWarning("renameTo to failed:");

            // rename failed, copy the bytes to the target file
            result = FileUtils.copyFile(from, to);
        }

        if (result == true) {
            if (remove == true) {
                if (from.exists()) {
                    // remove source file
                    from.delete();
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Overwrites the target through a 1 KB buffer. On any exception both streams are closed and
     * false is returned, and any bytes already written stay in the target.
     */
    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);

            int size = -1;
            byte[] buffer = new byte[1024];
            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }

            in.close();
            in = null;

            out.flush();
            out.close();
            out = null;
            return true;
        } catch (Exception e) {
            LogUtils.logError("move file failed:" + e.getMessage());
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return false;
        }
    }
}
