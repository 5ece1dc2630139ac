/*
 * Runs one encryption task per selected item and shows their progress in a non-cancelable dialog.
 * Callers use start (or encrypt), which binds the views and stores the parallel lists, folder and
 * callback, then calls startTasks. Each task reports back through onTaskDone, which counts
 * completions and moves the bar. Once every item has reported, onTaskDone dismisses the dialog and
 * passes the count to the callback.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;
import app.cache.task.EncryptCacheTask;
import app.cache.task.TaskManager;
import app.prefs.LogUtils;
import app.vault.storage.VaultPaths;

import java.io.File;
import java.util.List;

public class EncryptProgressDialog extends DialogWrapper {
    public List<String> durations;
    public String folderName;
    public TextView progressText;
    public ProgressBar progressBar;
    public List<Uri> uris;
    public List<String> paths;
    public OnFinishedListener callback;
    /**
     * Counts tasks that have reported, successful or not. Nothing here resets it, so one instance
     * serves one batch.
     */
    public int doneCount;

    public EncryptProgressDialog(final Context context) {
        super(context, context.getString(R.string.dialog_encrypt_title), R.layout.dialog_encrypt,
                context.getString(R.string.button_ok),
                null,
                context.getString(R.string.button_ok), (dialog, which) -> dialog.dismiss());
        this.dialog.setCancelable(false);
    }

    @SuppressLint("DefaultLocale")
    public final void startTasks() {
        File albumTempDir = VaultPaths.getTempFile(context, folderName);
        if (!albumTempDir.exists()) {
            albumTempDir.mkdirs();
            LogUtils.logInfo("create albumTempDir\uff1a" + albumTempDir.getAbsolutePath());
        }
        int size = uris.size();
        // A single item would otherwise show no progress until its only task finishes, so the bar
        // starts at 90.
        if (size == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(90, true);
            } else {
                progressBar.setProgress(90);
            }
        }
        // All lists are read by the same index, so paths and durations need at least as many
        // entries as uris, or get throws.
        for (int idx = 0; idx < size; idx++) {
            EncryptCacheTask task = new EncryptCacheTask(this.context, uris.get(idx), folderName, paths.get(idx), durations.get(idx), this::onTaskDone);
            TaskManager.getInstance().addEncryptTask(task);
        }
    }

    public final void onTaskDone(int taskHash, boolean isSuccess) {
        this.doneCount++;
        int size = this.uris.size();
        // Completion fires on every report once the count reaches the list size. The bar update
        // below still runs after dismissal.
        if (this.doneCount >= size) {
            LogUtils.logInfo("task postProgress  dismiss.....");
            this.dialog.dismiss();
            this.callback.onFinished(this.doneCount);
        }
        // Adding 0.0f forces float division. For example, 2 of 3 done gives 66 after truncation
        // instead of 0.
        int result = (int) ((0.0f + this.doneCount) / size * 100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(result, true);
        } else {
            progressBar.setProgress(result);
        }
    }

    @SuppressLint("DefaultLocale")
    public void start(String folderName, List<Uri> uris, List<String> paths, List<String> durations, OnFinishedListener callback) {

        progressText = (TextView) this.dialog.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) this.dialog.findViewById(R.id.progressbar);
        // Without the progress view nothing is stored and no task starts.
        if (progressText == null) {
            return;
        }
        // The text is set once to item 1 of the total; onTaskDone changes only the bar.
        progressText.setText(String.format(context.getString(R.string.dialog_encrypt_progress), 1, uris.size()));
        this.uris = uris;
        this.paths = paths;
        this.folderName = folderName;
        this.callback = callback;
        this.durations = durations;
        startTasks();
    }

    /** The same as start. */
    public void encrypt(String folderName, List<Uri> uris, List<String> paths, List<String> durations, OnFinishedListener callback) {
        start(folderName, uris, paths, durations, callback);
    }

    public interface OnFinishedListener {
        void onFinished(int count);
    }
}
