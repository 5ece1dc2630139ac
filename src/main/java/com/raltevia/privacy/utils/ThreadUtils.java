/*
 * Runs work off the main thread and delivers its outcome back on it. executeByCached hands a
 * SimpleTask to one shared cached pool, runs doInBackground there, then posts either onSuccess or
 * onFail to a handler on the main looper. Both static fields are shared by every caller.
 */
package com.raltevia.privacy.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent tasks do not
     * queue behind each other.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs doInBackground() on a worker thread, then hands its result to onSuccess() or its failure
     * to onFail() on the main thread.
     */
    public static <T> void executeByCached(SimpleTask<T> task) {
        executor.execute(() -> {
            try {
                T result = task.doInBackground();
                mainHandler.post(() -> task.onSuccess(result));
            } catch (Throwable t) {
                // Catching Throwable routes errors as well as exceptions to onFail, still on the
                // main thread.
                mainHandler.post(() -> task.onFail(t));
            }
        });
    }

    /** A background task: doInBackground() does the work, onSuccess() takes the result, onFail() the failure. */
    public abstract static class SimpleTask<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onFail(Throwable t);
    }
}
