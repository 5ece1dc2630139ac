package com.raltevia.privacy.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    public static ExecutorService executor = Executors.newCachedThreadPool();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs d() on a worker thread, then hands its result to i() or its failure to h() on the main
     * thread.
     */
    public static <T> void f(d_2<T> task) {
        executor.execute(() -> {
            try {
                T result = task.d();
                mainHandler.post(() -> task.i(result));
            } catch (Throwable t) {
                mainHandler.post(() -> task.h(t));
            }
        });
    }

    /** A background task: d() does the work, i() takes the result, h() the failure. */
    public abstract static class d_2<T> {
        public abstract T d() throws Throwable;

        public abstract void i(T result);

        public abstract void h(Throwable t);
    }
}
