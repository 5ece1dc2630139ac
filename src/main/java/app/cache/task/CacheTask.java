/*
 * Base class for background cache jobs that yield an Integer; when a job fails, it reports its own
 * hash to the listener as unsuccessful and then removes itself from its manager.
 */
package app.cache.task;

import com.raltevia.privacy.utils.ThreadUtils;

public abstract class CacheTask extends ThreadUtils.SimpleTask<Integer> {
    public TaskListener listener;

    public CacheTask(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses call this with null when they get a zero result, so the Throwable is never read
     * here.
     */
    @Override
    public void onFail(Throwable t) {
        listener.onTaskFinished(hashCode(), false);
        removeFromManager();
    }

    /**
     * The listener is handed this value as the task's identity, so subclasses must return a value
     * that matches what they report on success.
     */
    @Override
    public abstract int hashCode();

    public abstract void removeFromManager();
}
