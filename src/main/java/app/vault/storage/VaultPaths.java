/*
 * Builds every vault path under one root that StorageUtils.getDirectory returns for .vaults_v1.
 * These are the database file, the temp, trash, intruder and android folders, and files inside
 * temp, trash and android by name. The getters only build File objects and create nothing on disk.
 */
package app.vault.storage;

import android.content.Context;

import com.raltevia.privacy.locked.R;

import app.prefs.StorageUtils;

import java.io.File;
import java.io.IOException;

public class VaultPaths {

    public static File getVaultRoot(Context context) {
        return StorageUtils.getDirectory(context, ".vaults_v1");
    }

    public static File getDatabaseFile(Context context) {
        // The database file sits directly in the root.
        return new File(getVaultRoot(context), "myVault.db");
    }

    public static File getTempDir(Context context) {
        return new File(getVaultRoot(context), "temp");
    }

    /**
     * filename is one path segment under temp, so a category named Photos gives
     * <root>/temp/Photos.
     */
    public static File getTempFile(Context context, String filename) {
        return new File(getTempDir(context), filename);
    }

    public static File getTrashDir(Context context) {
        return new File(getVaultRoot(context), "trash");
    }

    public static File getTrashFile(Context context, String filename) {
        return new File(getTrashDir(context), filename);
    }

    public static File getIntruderDir(Context context) {
        return new File(getVaultRoot(context), "intruder");
    }

    public static File getAndroidDir(Context context) {
        return new File(getVaultRoot(context), "android");
    }

    /**
     * Category folders live here, for example <root>/android/Photos.
     */
    public static File getAndroidFile(Context context, String filename) {
        return new File(getAndroidDir(context), filename);
    }

    /**
     * Creates the notice file and the android, temp and trash folders in the vault root.
     */
    public static void initVaultDirs(Context context, boolean hideNotice) {
        // This is the same root as getVaultRoot, looked up again here.
        File vaultRoot = StorageUtils.getDirectory(context, ".vaults_v1");

        File noticeFile = new File(vaultRoot, context.getString(R.string.vault_file_notice_name));
        if (!noticeFile.exists()) {
            try {
                // A failure is printed, and the folders are still created.
                noticeFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // category folders
        File classDir = new File(vaultRoot, "android");
        if (!classDir.exists()) {
            // mkdirs also creates any missing parent folders.
            classDir.mkdirs();
        }

        // temp
        File tempDir = new File(vaultRoot, "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // trash
        File trashDir = new File(vaultRoot, "trash");
        if (!trashDir.exists()) {
            trashDir.mkdirs();
        }
    }
}
