package app.threading;

import android.os.Looper;

import base.BaseComponent;

import java.util.concurrent.Executors;

/**
 * Thread helper: creates a worker pool and tells whether the caller runs on the main thread.
 */
public final class ThreadExecutor extends BaseComponent {

    /**
     * Locking object.
     */
    public final Object lock;

    /**
     * Constructor.
     */
    public ThreadExecutor() {
        lock = new Object();

        // The pool is created but not kept.
        Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }

    /**
     * @return True if on main (UI) thread
     */
    public final boolean isOnMainThread() {
        // Compares thread identity, so this works from any thread without needing a Looper of its
        // own.
        return (Looper.getMainLooper().getThread() == Thread.currentThread ());
    }
}
