/*
 * Moves a media file into the vault on a background thread. It resolves a content URI to a file
 * path, writes an encrypted copy into the album folder, and then moves the plain source into the
 * album's temp folder under its extensionless name. On success, the original media entry is
 * deleted and rescanned, the new item is inserted into the database, and the listener is told. A
 * zero result goes through onFail, which reports failure and removes the task from TaskManager.
 */
package app.cache.task;

import android.content.Context;
import android.net.Uri;

import app.prefs.FileUtils;
import app.prefs.LogUtils;
import app.prefs.MediaUtils;
import app.prefs.UriResolver;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

import java.io.File;
import java.util.Objects;

public class EncryptCacheTask extends CacheTask {
    public Context context;
    public Uri srcUri;
    public VaultItem entry;
    public String path;
    public String album;

    public EncryptCacheTask(Context context, Uri srcUri, String album, String path, String duration, TaskListener listener) {
        super(listener);
        this.context = context;
        this.album = album;
        this.path = path;
        this.srcUri = srcUri;
        // The vault entry, and so its stored file name and hash, is built once here. It also
        // decides which tasks count as equal.
        this.entry = VaultItem.createUnique(album, path, duration);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || EncryptCacheTask.class != obj.getClass()) return false;
        EncryptCacheTask task = (EncryptCacheTask) obj;
        // Equality uses the task's album field and the generated entry name, not the source path.
        return Objects.equals(album, task.album) && Objects.equals(entry.name, task.entry.name);
    }

    @Override
    public int hashCode() {
        return entry.hashCode();
    }

    @Override
    public void removeFromManager() {
        TaskManager.getInstance().removeEncryptTask(this);
    }

    @Override
    public Integer doInBackground() throws Throwable {
        File srcFile = new File(path);
        File dstFile = new File(VaultPaths.getAndroidFile(context, album), entry.name);

        // An existing encrypted copy is taken as success, because encryptFile refuses to overwrite
        // its destination.
        if (dstFile.exists()) {
            return hashCode();
        }
        // If the content URI cannot be resolved, path keeps the raw URI string. srcFile then
        // points at a nonexistent file, so encryptFile returns false and the task yields 0.
        if (path.startsWith("content")) {
            try {
                path = new UriResolver(context).getPath(Uri.parse(path));
                srcFile = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logInfo("task e....." + e.getMessage());
            }
        }

        boolean encryptResult = FileCrypto.encryptFile(srcFile, dstFile);

        LogUtils.logInfo("task doInBackground  .........encryptResult:" + encryptResult);

        if (encryptResult) {
            String noExtName = FileUtils.stripExtension(entry.name);

            File tarFile = new File(VaultPaths.getTempFile(context, album), noExtName);

            // The third argument is passed as true. A failed move yields 0 even though the
            // encrypted copy has already been written.
            return FileUtils.moveFile(srcFile, tarFile, true) ? hashCode() : 0;
        }

        return 0;
    }

    @Override
    public void onSuccess(Integer result) {

        LogUtils.logInfo(result + " onSuccess: " + srcUri.toString() + " \n" + path);

        if (result == 0) {
            onFail(null);
        } else {
            // These steps run only on a non-zero result, so the source is deleted and the database
            // row is added only after both the encrypt and the move succeeded.
            MediaUtils.deleteAndScan(context, srcUri, path);
            VaultDatabaseHolder.getInstance().getDatabase().vaultItemDao().insert(entry);
            listener.onTaskFinished(hashCode(), true);
        }
    }
}
