/*
 * Callback that receives a finished task's hash and whether the task succeeded.
 */
package app.cache.task;

public interface TaskListener {
    void onTaskFinished(int taskHash, boolean result);
}
