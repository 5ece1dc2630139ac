/*
 * Decrypts one vault item into the album's temp folder on a background thread and reports the
 * item's hash when it is done. The source file is taken from the album folder, or from the trash
 * when the item's trash flag is set. The target file is named after the item with its extension
 * stripped. If that target already exists, the task counts as done. A result of 0 means failure
 * and goes through onFail; any other result notifies the listener with success.
 */
package app.cache.task;

import android.content.Context;

import app.prefs.FileUtils;
import app.prefs.LogUtils;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

import java.io.File;
import java.util.Objects;

public class DecryptCacheTask extends CacheTask {
    public Context context;
    public VaultItem entry;

    public DecryptCacheTask(Context context, VaultItem entry, TaskListener listener) {
        super(listener);
        this.context = context;
        this.entry = entry;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || DecryptCacheTask.class != obj.getClass()) return false;
        DecryptCacheTask task = (DecryptCacheTask) obj;
        // Two tasks for the same album and file name count as one, which lets TaskManager skip a
        // second request for the same item.
        return Objects.equals(entry.album, task.entry.album) && Objects.equals(entry.name, task.entry.name);
    }

    @Override
    public int hashCode() {
        return entry.hashCode();
    }

    @Override
    public void removeFromManager() {
        TaskManager.getInstance().removeDecryptTask(this);
    }

    @Override
    public Integer doInBackground() throws Throwable {
        String noExtName = FileUtils.stripExtension(entry.name);

        // The same temp path is where EncryptCacheTask moves the plain original, so an item
        // encrypted in this session is found here without any decrypting.
        File tarFile = new File(VaultPaths.getTempFile(context, entry.album), noExtName);

        // Already decrypted into the temp folder
        if (tarFile.exists()) {
            return hashCode();
        }
        File parent = tarFile.getParentFile();
        // Returning 0 sends onSuccess down the failure path, the same as a failed decrypt.
        if (parent == null) return 0;

        if (!parent.exists()) {
            parent.mkdirs();
        }
        // A trash value of 0 means the file is still in its album; any other value reads the file
        // from trash by name alone.
        File srcFile = entry.trash == 0
                ? new File(VaultPaths.getAndroidFile(context, entry.album), entry.name)
                : VaultPaths.getTrashFile(context, entry.name);
        boolean decryptResult = FileCrypto.decryptFile(srcFile, tarFile);
        // A non-zero hash signals success and 0 signals failure, because onSuccess tells the two
        // apart only by this value.
        return decryptResult ? hashCode() : 0;
    }

    @Override
    public void onSuccess(Integer result) {
        LogUtils.logInfo(result + " onSuccess: " + entry);

        if (result == 0) {
            // h reports the failure to the listener
            onFail(null);
        } else {
            notifyListener(entry);
        }

    }

    public final void notifyListener(VaultItem entry) {
        // This uses entry.hashCode(), which is the same value hashCode() returns, so listeners can
        // match it to the hash they got when the task started.
        listener.onTaskFinished(entry.hashCode(), true);
    }
}
