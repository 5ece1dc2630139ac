/*
 * Process-wide registry that keeps pending encrypt and decrypt tasks from being started twice.
 * Each add method checks for an equal task by album and file name, records the new task, and runs
 * it on a cached thread pool. Tasks remove themselves through removeFromManager. Decrypt results
 * are posted on EventBus as FinalIntHolder events carrying the hash and the success flag.
 */
package app.cache.task;

import app.base.AppHolder;
import app.vault.model.VaultItem;
import app.vault.model2.FinalIntHolder;

import com.raltevia.privacy.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    /**
     * The lists rely on each task's equals, so contains and remove match by album and name rather
     * than by identity.
     */
    public List<EncryptCacheTask> encryptTasks;
    public List<DecryptCacheTask> decryptTasks;

    public TaskManager() {
        encryptTasks = new ArrayList<>();
        decryptTasks = new ArrayList<>();
    }

    public void clearDecryptTasks() {
        if (decryptTasks == null) return;
        decryptTasks.clear();
    }

    // Returns true when an equal task is already queued
    public boolean addDecryptTask(VaultItem entry) {
        // Every decrypt result is broadcast on EventBus, so any subscriber can pick up completion
        // by hash.
        DecryptCacheTask task = new DecryptCacheTask(AppHolder.getContext(), entry, (taskHash, result) -> {
            EventBus.getDefault().post(new FinalIntHolder(taskHash, result));
        });
        // A duplicate is dropped before it starts, and the caller waits for the existing task's
        // event.
        if (decryptTasks.contains(task)) return true;
        decryptTasks.add(task);
        ThreadUtils.executeByCached(task);
        return false;
    }

    // Returns true when an equal task is already queued
    public boolean addEncryptTask(EncryptCacheTask task) {
        if (encryptTasks.contains(task)) return true;
        encryptTasks.add(task);
        ThreadUtils.executeByCached(task);
        return false;
    }

    public void removeEncryptTask(EncryptCacheTask task) {
        encryptTasks.remove(task);
    }

    public void removeDecryptTask(DecryptCacheTask task) {
        decryptTasks.remove(task);
    }

    public static TaskManager getInstance() {
        return TaskManager.InstanceHolder.getInstance();
    }

    /**
     * INSTANCE is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        public static final TaskManager INSTANCE = new TaskManager();

        public static TaskManager getInstance() {
            return INSTANCE;
        }
    }
}
